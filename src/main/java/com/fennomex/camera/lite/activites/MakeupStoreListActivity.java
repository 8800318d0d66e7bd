/*
 * Shows a screen titled with the makeup_store_title string, using the categoryId extra as its
 * format argument. A missing extra is passed as null.
 */
package com.fennomex.camera.lite.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * The store's list of makeup items of one category ("categoryId").
 */
public class MakeupStoreListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeup_store_list);
        TextView title = findViewById(R.id.tvTitle);
        title.setText(getString(R.string.makeup_store_title, getIntent().getStringExtra("categoryId")));
    }
}
