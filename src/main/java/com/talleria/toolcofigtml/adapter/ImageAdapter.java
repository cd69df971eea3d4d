/*
 * Shows a list of drawable resource ids as image cells inflated from common_item, one cell per
 * entry. Each bind sets the image and attaches a new CommonClickListener holding that position,
 * and the listener later reads itemType, images and callback back from this adapter. The images
 * list is kept by reference, so changes the caller makes to it show up in both counting and
 * clicks.
 */
package com.talleria.toolcofigtml.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.toolcofigtml.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    public interface ImageCallback {
    }

   public ImageCallback callback;
    public Context context;
    /**
     * Selects the navigation table in CommonClickListener; the adapter itself only stores it.
     */
    public int itemType;
    public ArrayList<Integer> images;

    /**
     * The activity parameter is not kept; navigation goes through callback, which
     * CommonClickListener casts to CommonActivity.
     */
    public ImageAdapter(Context context, Activity activity, ArrayList<Integer> images, int itemType, ImageCallback callback) {
        this.context = context;
        this.images = images;
        this.callback = callback;
        this.itemType = itemType;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
      ImageViewHolder holder = (ImageViewHolder) viewHolder;
        holder.imageView.setImageResource(this.images.get(position));
        // A fresh listener on every bind makes a recycled view carry its current item's position,
        // not the one it was first bound with.
        holder.itemView.setOnClickListener(new CommonClickListener(this, position));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

       public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            // The ImageView is looked up once per holder, so binds do not repeat findViewById.
            this.imageView = view.findViewById(R.id.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.common_item, viewGroup, false));
    }
}
