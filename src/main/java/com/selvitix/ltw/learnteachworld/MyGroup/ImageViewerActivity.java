package com.selvitix.ltw.learnteachworld.MyGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.ImageViewerAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager of zoomable images. Callers pass the images in the "imageList" extra in one of
 * two forms:
 * - "isHtmlImages" true: an ArrayList of image links (putStringArrayListExtra), as collected from
 *   the img tags of a question or answer;
 * - "isURLImages" true: a JSON array of links as a String, with "isStringArray" telling the
 *   adapter its elements are plain strings (chat images).
 * "position" is the page to open first. The counter shows the current page out of the total.
 */
public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    ImageView closeImg;
    TextView counterTxv;
    ImageViewerAdapter imageViewerAdapter;
    int imageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer_pager);

        viewPager = findViewById(R.id.image_viewer_pager);
        closeImg = findViewById(R.id.close_image_viewer);
        counterTxv = findViewById(R.id.image_viewer_counter);
        closeImg.setOnClickListener(this);

        Intent intent = getIntent();
        boolean isURLImages = intent.getBooleanExtra("isURLImages", false);
        boolean isStringArray = intent.getBooleanExtra("isStringArray", false);
        int position = intent.getIntExtra("position", 0);

        if (isURLImages) {
            // The chat passes the JSON text of its "images" array.
            JsonArray jArray_images = new JsonArray();
            String imageJson = intent.getStringExtra("imageList");
            if (imageJson != null && !imageJson.isEmpty()) {
                try {
                    jArray_images = JsonParser.parseString(imageJson).getAsJsonArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            imageCount = jArray_images.size();
            imageViewerAdapter = new ImageViewerAdapter(this, jArray_images, isStringArray);
        } else {
            ArrayList<String> imageLinks = intent.getStringArrayListExtra("imageList");
            if (imageLinks == null) {
                imageLinks = new ArrayList<>();
            }
            imageCount = imageLinks.size();
            // A plain list of links is read as html image links, with or without the flag.
            imageViewerAdapter = new ImageViewerAdapter(this, imageLinks, true);
        }
        viewPager.setAdapter(imageViewerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });

        // A position past the last image opens the last one.
        if (imageCount > 0) {
            int start = Math.max(0, Math.min(position, imageCount - 1));
            viewPager.setCurrentItem(start, false);
            showCounter(start);
        } else {
            counterTxv.setText("No image");
        }
    }

    private void showCounter(int position) {
        counterTxv.setText((position + 1) + " / " + imageCount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_image_viewer) {
            finish();
        }
    }
}
