/*
 * Swallows ad-config request failures, leaving MyApplication's static ad fields at their current
 * values.
 */
package com.talleria.toolcofigtml.open;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    public ConfigErrorListener(MyApplication myApplication) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
