/*
 * Shows a RecyclerView laid out as a vertical, non-reversed list, with nothing else on the screen.
 */
package com.galneno.loop.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;

public class ExpandableListActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable_list);

        recyclerView=findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        // With a null adapter the list has no items, so the screen renders an empty list.
        recyclerView.setAdapter(null);
    }
}
