/*
 * Lists image files in a RecyclerView and opens ImageActivity for the tapped one. Each row
 * inflates item_image and loads its file into the holder's imageStatus through a file URI. A tap
 * passes the file's absolute path as the "file" extra, which ImageActivity reads in onStart. The
 * constructor keeps the caller's list itself, replacing the initial empty one.
 */
package com.app.apic.memesta.memesta.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.apic.memesta.memesta.ui.activities.ImageActivity;
import com.memes.memesta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<File> files = new ArrayList<>();
    private Context context;



    public ImageAdapter(List<File> files, Context context) {
        this.files = files;
        this.context = context;
    }


    /**
     * pos must index files; the path put under "file" is what ImageActivity's onStart turns back
     * into a file URI.
     */
    private void onItemClick(int pos, View view){

        context.startActivity(new Intent(context,ImageActivity.class).putExtra("file",files.get(pos).getAbsolutePath()));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_image, parent, false);

        return new ImageViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        // The cast holds because onCreateViewHolder only creates ImageViewHolder instances.
        ImageViewHolder imageViewHolder = (ImageViewHolder)holder;

        imageViewHolder.imageStatus.setImageURI(Uri.fromFile(files.get(position)));

        // The listener keeps the position given at this bind.
        imageViewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));

    }

}
