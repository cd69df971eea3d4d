/*
 * Static helpers shared by the mediation code. They measure elapsed monotonic time, name ad
 * networks, and look up adapter and network SDK versions from the adapters manager. They also map
 * protobuf network names onto the AdNetwork enum and build protobuf wall-clock timestamps.
 */
package com.unity3d.mediation.ad;

import android.os.SystemClock;

import com.google.protobuf.Timestamp;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.AdapterInfo;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;

public final class AdUtils {

    /**
     * Zero is treated as a start time that was never set and yields 0 rather than the full uptime.
     * Example: a start of 5000 with elapsedRealtime at 7500 gives 2500.
     */
    public static long elapsedMillisSince(long monotonicTimestamp) {
        if (monotonicTimestamp == 0) {
            return 0;
        }
        // elapsedRealtime is monotonic, i.e. it doesn't change if the user changes the system time,
        // so the result is not negative when it shouldn't be
        return SystemClock.elapsedRealtime() - monotonicTimestamp;
    }

    public static final String adNetworkToString(AdNetwork adNetwork) {
        return adNetwork == null ? AdNetwork.UNKNOWN.name() : adNetwork.name();
    }

    /**
     * A null name maps to UNKNOWN first. "N/A" is returned whenever the manager has no info for
     * the resulting network.
     */
    public static String getAdapterVersion(Enums.AdNetworkName adNetworkName) {
        AdapterInfo infoForAdNetwork = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(
                toAdNetwork(adNetworkName));
        String version = "N/A";
        if (infoForAdNetwork != null) {
            version = infoForAdNetwork.adapterVersion;
        }
        return version;
    }

    public static String getAdNetworkSdkVersion(Enums.AdNetworkName adNetworkName) {
        AdapterInfo infoForAdNetwork = MediationAdaptersManager.INSTANCE.getInfoForAdNetwork(
                toAdNetwork(adNetworkName));
        String version = "N/A";
        if (infoForAdNetwork != null) {
            version = infoForAdNetwork.adNetworkSdkVersion;
        }
        return version;
    }

    public static AdNetwork toAdNetwork(Enums.AdNetworkName adNetworkName) {
        if (adNetworkName == null) {
            return AdNetwork.UNKNOWN;
        }
        // The mapping goes by ordinal position, not by constant name, so reordering the proto enum
        // changes the result. Ordinals 8 and above give UNKNOWN.
        switch (adNetworkName.ordinal()) {
            case 0:
                return AdNetwork.ADMOB;
            case 1:
                return AdNetwork.FACEBOOK;
            case 2:
                return AdNetwork.UNITY;
            case 3:
                return AdNetwork.MOPUB;
            case 4:
                return AdNetwork.ADCOLONY;
            case 5:
                return AdNetwork.IRONSOURCE;
            case 6:
                return AdNetwork.APPLOVIN;
            case 7:
                return AdNetwork.VUNGLE;
            default:
                return AdNetwork.UNKNOWN;
        }
    }

    public static Timestamp currentTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        long second = currentTimeMillis / 1000;
        // Splits epoch millis into whole seconds and a nanosecond remainder. Example: 1234567 ms
        // gives seconds 1234 and nanos 567 × 1000000 = 567000000.
        return Timestamp.newBuilder().setSeconds(second).setNanos((int) ((currentTimeMillis - (second * 1000)) * 1000000)).build();
    }
}
