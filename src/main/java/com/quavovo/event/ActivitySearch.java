/*
 * Shows a search filter screen whose four labels (industry, topic, time, area) work as a
 * single-choice group: a tap marks that label selected and clears the one chosen before. The back
 * button just finishes the activity.
 */
package com.quavovo.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavovo.R;

public class ActivitySearch extends Activity {

    private ImageButton btnBack;
    /**
     * The label now selected, or null before the first tap.
     */
    private View selectedView;
    private TextView txtIndustry;
    private TextView txtTopic;
    private TextView txtTime;
    private TextView txtArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Both system bars are made translucent so the layout can draw behind them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        txtIndustry = (TextView) findViewById(R.id.txtIndustry);
        txtTopic = (TextView) findViewById(R.id.txtTopic);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtArea = (TextView) findViewById(R.id.txtArea);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        txtIndustry.setOnClickListener(lableClk);
        txtTopic.setOnClickListener(lableClk);
        txtTime.setOnClickListener(lableClk);
        txtArea.setOnClickListener(lableClk);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    View.OnClickListener lableClk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the label selected before is cleared, so at most one label is selected at a
            // time; tapping the same label again keeps it selected.
            if (selectedView != null)
                selectedView.setSelected(false);
            v.setSelected(true);
            selectedView = v;
        }
    };

}
