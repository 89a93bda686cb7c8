/*
 * Holds one row's view and the image view with id imageStatus, which ImageAdapter fills.
 */
package com.app.apic.memesta.memesta.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.memes.memesta.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder{


 public ImageView imageStatus;


    public ImageViewHolder(View itemView)  {
        super(itemView);

        try {
            // findViewById gives null for a missing id, leaving imageStatus null.
            imageStatus = this.itemView.findViewById(R.id.imageStatus);
        }catch (Exception e){
        }
    }
}
