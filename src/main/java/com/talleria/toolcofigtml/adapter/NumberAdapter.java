/*
 * Shows a list of integers as text cells inflated from number_item. Each tap goes to a
 * NumberClickListener created at bind time with that cell's position. The adapter also keeps the
 * Dialog it is shown in, so the listener can dismiss it, and the callback, which the listener
 * casts to ListActivity. numbers is the caller's list, not a copy.
 */
package com.talleria.toolcofigtml.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.toolcofigtml.R;

import java.util.ArrayList;

public class NumberAdapter extends RecyclerView.Adapter {

    public interface NumberCallback {
    }

    public NumberCallback callback;
    public Context context;
    /**
     * The constructor always replaces this empty list with its argument, so passing null leaves
     * numbers null and getItemCount then throws.
     */
    public ArrayList<Integer> numbers = new ArrayList<>();

    /**
     * The dialog that holds this list; NumberClickListener dismisses it on every tap before
     * drawing.
     */
    public Dialog dialog;

    public NumberAdapter(Context context, Activity activity,  ArrayList<Integer> numbers, NumberCallback callback, Dialog dialog) {
        this.context = context;
        this.numbers = numbers;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return this.numbers.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
      NumberViewHolder holder = (NumberViewHolder) viewHolder;
        // String.valueOf is needed because setText with a bare int would treat it as a string
        // resource id.
        holder.textView.setText(String.valueOf(this.numbers.get(position)));
        // Rebuilt per bind so a recycled row keeps the position of the item it now shows.
        holder.itemView.setOnClickListener(new NumberClickListener(this, position));
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder {

      public TextView textView;
      public NumberViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text);
    }
  }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        return new NumberViewHolder(LayoutInflater.from(this.context).inflate(R.layout.number_item, viewGroup, false));
    }
}
