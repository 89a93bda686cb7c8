package com.app.apic.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.app.apic.disposable.Disposables;

import b.a.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSharer implements ErrorReporting {
    
    private b.a.b.a_2 disposables;
    
    public Context _context;
    public ShareCallback _listener;
    
    public final void shareView(View view) {
        // Reassigned because orNew may hand back a fresh container in place of the old one.
        disposables = Disposables.orNew(disposables);
        
        // saveViewAsImage, toUri and shareImage run in this order. The result reaches
        // onShareFinished, and errors go to the listener's onError2.
        b.a.b.b_2 disposable = d_2.a(view)
                .b(b.a.g.a_2.a())
                .b(v -> saveViewAsImage(v))
                .b(file -> toUri(file))
                .b(uri -> {
                    return shareImage(uri);
                })
                .a(b.a.a.b.a_2.a())
                .a(r -> onShareFinished(r), _listener::onError2);
        
        disposables.a(disposable);
    }
    
    public final void saveView(View view) {
        disposables = Disposables.orNew(disposables);
        
        b.a.b.b_2 disposable = d_2.a(view)
                .b(b.a.g.a_2.a())
                .b(v -> saveViewAsImage(v))
                .a(b.a.a.b.a_2.a())
                .a(file -> onImageSaved(file), _listener::onError2);
        
        disposables.a(disposable);
    }
    
    /**
     * turns a view into an image
     */
    private File saveViewAsImage(View view) {
        
        File file = new File(Environment.getExternalStorageDirectory(), "memesta/images");
    
        if (!file.exists() && !file.mkdirs()) {
            
            Log.i("ATG", "Can't create directory to save the image");
            
            // Null means the directory was missing and could not be created.
            return null;
        }
    
        // The name is the current time in milliseconds, e.g. 1500000000000.jpg.
        String file_path = file.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(file_path);
        
    
        //create bitmap from the view
        
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
    
        //get the canvas associated with the above bitmap
        Canvas canvas = new Canvas(bitmap);
    
        //get the background of the view
        Drawable backgroundDrawable = view.getBackground();
    
        // The background is painted first so the view draws over it. Without one, white fills the
        // bitmap instead of transparent pixels.
        if (backgroundDrawable != null) {
            //draw it on the canvas
            backgroundDrawable.draw(canvas);
        }
        else {
            //no background
            canvas.drawColor(Color.WHITE);
        }
    
        //now draw the actual view
        view.draw(canvas);
    
        FileOutputStream outputStream;
        
        try {
    
            imageFile.createNewFile();
            outputStream = new FileOutputStream(imageFile);
            
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            
            outputStream.flush();
            outputStream.close();
            
            return imageFile;
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            // The file is returned even when writing failed, so it may be empty or absent.
            return imageFile;
        }
    }
    
    
    
    private Uri toUri(File imageFile) {
        
        // The authority is the package name plus ".fileprovider", e.g. com.example.fileprovider.
        // getUriForFile throws if the file lies outside the provider's configured paths.
        return FileProvider.getUriForFile(_context, _context.getPackageName() + ".fileprovider", imageFile);
    }
    
    private Boolean shareImage(Uri uri) {
        // A null uri skips the chooser but still yields true, so onShareFinished runs either way.
        if (uri != null) {
            //share intent
            
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpg");
    
            _context.startActivity(Intent.createChooser(intent, "Choose an app"));
            
        }
        return true;
    }
    
    private void onImageSaved(File file) {
        
        // The saved file is not passed on; the listener only learns of completion.
        _listener.onComplete();
    }
    
    private void onShareFinished(Boolean aBoolean) {
        
        _listener.onComplete();
    }
    
    public interface ShareCallback extends Listener {
        void onProgress(int percent);
        void onComplete();
    }
}
