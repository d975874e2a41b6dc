package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonArray;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.TouchImageView;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Pages come from one of three sources, chosen by the constructor. The flags decide which list
 * getCount and instantiateItem read.
 */
public class ImageViewerAdapter extends PagerAdapter
{
    // Context object
    private Context context;

    // Variable to store LayoutInflater
    private LayoutInflater layoutInflater;

    // Variable to store all the images(VideoModel) path
    private List<Image_Video_Model> imageUrls;

    // Variable to store all the image(/links) paths
    private List<String> htmlImageUrls;

    // Variable to store all the images(URL) path
    private JsonArray jArray_imageUrls;

    // Boolean variable to store this method is initialized with imageUrl list or not
    Boolean isURLImages = false;

    // Boolean variable to check whether the parameter which we are sending is json string or just string array
    Boolean isStringArray = false;

    // boolean to check image viewer for html
    Boolean isHtmlImages = false;


    // ImageViewerAdapter Constructor
    public ImageViewerAdapter(Context context, JsonArray imageUrls, Boolean isStringArray)
    {
        this.context = context;
        this.jArray_imageUrls = imageUrls;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sends getCount and instantiateItem to the JSON array instead of the lists.
        isURLImages = true;
        this.isStringArray = isStringArray;
    }

    // Code to onInitialize viewPagerAdapter
    public ImageViewerAdapter(Context context, List<Image_Video_Model> imageUrls)
    {
        this.context = context;
        this.imageUrls = imageUrls;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isURLImages = false;
    }

    // Code to onInitialize viewPagerAdapter
    public ImageViewerAdapter(Context context, List<String> imageUrls, Boolean isHtmlImages)
    {
        this.context = context;
        this.htmlImageUrls = imageUrls;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isURLImages = false;
        // htmlImageUrls is read only when isHtmlImages is true.
        this.isHtmlImages = isHtmlImages;
    }


    /**
     * Returning POSITION_NONE makes ViewPager treat every page as stale on notifyDataSetChanged,
     * so all pages are destroyed and rebuilt from the current source.
     */
    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // To change item position.
        return POSITION_NONE;
    }

    // Override methods

    @Override
    public int getCount()
    {
        // This method returns the number of layout views
        // to present.

        int size=0;

        // Only the source given to the constructor is set. This branch order (isURLImages, then
        // isHtmlImages) must match the one in instantiateItem.
        if (isURLImages) {
            size = jArray_imageUrls.size();
        }
        else {
            if (isHtmlImages)
                size = htmlImageUrls.size();
            else
                size = imageUrls.size();
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position)
    {
        // inflate 'image_viewer_item' layout
        View view = Objects.requireNonNull(
                layoutInflater).inflate(R.layout.image_viewer_item, container, false);

        // get reference of TouchImageView from
        // 'image_viewer_item' layout
        final TouchImageView touchImageView = view.findViewById(R.id.touch_image_view);

        // get reference of ProgressBar from 'image_viewer_item' layout
        final ProgressBar progressBar
                = view.findViewById(R.id.image_viewer_pager_progress_bar);

        // get the image(s) path
        String imagePath;
        if (isURLImages) {
            // Each array element must be a JSON primitive that getAsString can read.
            if (isStringArray)
                imagePath = jArray_imageUrls.get(position).getAsString();
            else
                imagePath = jArray_imageUrls.get(position).getAsString();
        }
        else {
            if (isHtmlImages)
                imagePath = htmlImageUrls.get(position);
            else
                imagePath = imageUrls.get(position).getFilepath();
        }

        /* If image path is from the web, load image from web using Picasso
         * else from local storage
         */
        if (imagePath.contains(MyUtility.BLOB_URL)) {

            // Load image using Picasso
            Picasso.get().load(imagePath).into(touchImageView, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    // if images loaded successfully
                    progressBar.setVisibility(View.GONE);
                }

                // Context.getDrawable needs API 21, hence this annotation.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onError(Exception e)
                {
                    // if images failed to load
                    progressBar.setVisibility(View.GONE);
                    touchImageView.setImageDrawable(
                            context.getDrawable(R.drawable.photos));
                }
            });
        } else {

            // Load image using Picasso
            Uri localImageURI = Uri.fromFile(new File(imagePath));
            Picasso.get().load(localImageURI).into(touchImageView, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    // if images loaded successfully
                    progressBar.setVisibility(View.GONE);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onError(Exception e)
                {
                    // if images failed to load
                    progressBar.setVisibility(View.GONE);
                    touchImageView.setImageDrawable(
                            context.getDrawable(R.drawable.photos));
                }
            });
        }

        // Add the image view to the ViewPager
        container.addView(view);
        // This view is the key ViewPager later passes to isViewFromObject and destroyItem.
        return view;
    }

    /**
     * The cast expects the root of image_viewer_item to be a RelativeLayout. Any other root type
     * throws ClassCastException here.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup    container,
                            int                   position,
                            @NonNull Object       object)
    {
        // Remove the images from container
        container.removeView((RelativeLayout)object);
    }
}
