/*
 * Shows the wallpaper the user picked. It reads the list and index left in Constant.globalObject,
 * then either plays the item's url in a VideoView or loads the url as an image with Picasso.
 */
package com.z2.star.ActivityUtil;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.z2.star.ConstantUtil.Constant;
import com.z2.star.ObjectUtil.WallpaperObject;
import com.z2.star.R;

/**
 * Full-screen wallpaper at Constant.globalObject's position in its list: a photo's image, or a
 * video played from its url.
 */
public class Viewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        // Constant.globalObject must be set before this activity starts, with a position inside
        // its list, and the row there must be a WallpaperObject or the cast throws.
        WallpaperObject wallpaperObject = (WallpaperObject) Constant.globalObject.getObjectArrayList().get(Constant.globalObject.getPosition());
        if (wallpaperObject.isVideo()) {
            VideoView videoView = findViewById(R.id.viewer_video);
            // Only the view for this item's kind is made visible; the other keeps its layout
            // visibility.
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(wallpaperObject.getUrl()));
            // VideoView accepts start before the video is prepared and begins playing once it is.
            videoView.start();
        } else {
            ImageView imageView = findViewById(R.id.viewer_image);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(wallpaperObject.getUrl()).into(imageView);
        }
    }
}
