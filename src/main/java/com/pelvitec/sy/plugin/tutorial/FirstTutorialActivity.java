/*
 * Shows a tap-through guide: each tap on the image advances to the next picture, and a later tap
 * or the skip control closes the screen.
 */
package com.pelvitec.sy.plugin.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.JYBaseActivity;

@Deprecated
public class FirstTutorialActivity extends JYBaseActivity {


    /**
     * Counts taps on the guide image, starting at 1; it only grows, so every tap after the second
     * finishes the activity.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_tutorial);
        findViewById(R.id.first_tutorial_skip).setOnClickListener(v -> {
            finish();
        });
        ImageView guideImage = findViewById(R.id.fist_tutorial_iv);
        guideImage.setOnClickListener(v -> {
            // Trace: the first tap shows the second image and page becomes 2, the second tap shows
            // the third image and page becomes 3, and the third tap finishes.
            if(page==1){
                guideImage.setImageResource(R.mipmap.game_xsyd2);
            }else if(page==2){
                guideImage.setImageResource(R.mipmap.game_xsyd3);
            }else {
                finish();
            }
            page++;
        });

    }


    public static void toFirstTutorialActivity(Context context){
        context.startActivity(new Intent(context,FirstTutorialActivity.class));
    }
}
