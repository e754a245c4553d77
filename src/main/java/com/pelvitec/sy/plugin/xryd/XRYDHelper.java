/*
 * Shows a three-page newbie guide on the first open, highlighting three views supplied by the
 * caller, and requests permissions once the guide is removed; otherwise it requests permissions
 * right away. The single shared instance keeps the target views between the setView calls and
 * show, so the setters must run first, on that same instance, before each show.
 */
package com.pelvitec.sy.plugin.xryd;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.pelvitec.sy.PermissionsManager;
import com.pelvitec.sy.R;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

public class XRYDHelper {


    /**
     * Holder-class idiom: the instance is created when InnerHolder is first loaded, which the JVM
     * does once, on the first getInstance call.
     */
    public static XRYDHelper getInstance(){
        return InnerHolder.sInstance;
    }

    /**
     * Highlight targets for guide pages 1 to 3; set them before calling show(), which clears them.
     */
    private View view1, view2, view3;

    public void setView1(View v){
        this.view1 = v;
    }

    public void setView2(View v){
        this.view2 = v;
    }

    public void setView3(View v){
        this.view3 = v;
    }

    public void show(Activity activity){
        // The result picks the branch: true builds and shows the guide, false goes straight to the
        // permission request.
        boolean firstInto = SharedPreferencesUtils.getInstance().isFistOpen(activity);
        if (firstInto){
           // On each page, tapping tv_countdown calls controller.remove().
           NewbieGuide.with(activity)
                   .setLabel("guide1").addGuidePage(
                           GuidePage.newInstance()
                                   .addHighLight(view1,
                                           HighLight.Shape.ROUND_RECTANGLE,
                                           20, 20,null)
                                   .setLayoutRes(R.layout.game_xryd_01)
                                   .setOnLayoutInflatedListener((view, controller) ->
                                           view.findViewById(R.id.tv_countdown)
                                                   .setOnClickListener(clicked -> controller.remove())))
                   .addGuidePage(GuidePage.newInstance()
                                   .addHighLight(view2, HighLight.Shape.ROUND_RECTANGLE,20, 20,null)
                                   .setLayoutRes(R.layout.game_xryd_02).setOnLayoutInflatedListener((view, controller) ->
                                           view.findViewById(R.id.tv_countdown)
                                                   .setOnClickListener(clicked -> controller.remove())))
                   .addGuidePage(GuidePage.newInstance()
                           .addHighLight(view3, HighLight.Shape.ROUND_RECTANGLE,20, 20,null)
                           .setLayoutRes(R.layout.game_xryd_03).setOnLayoutInflatedListener((view, controller) ->
                                   view.findViewById(R.id.tv_countdown)
                                           .setOnClickListener(clicked -> controller.remove())))
                   .setOnGuideChangedListener(new OnGuideChangedListener(){
                       @Override
                       public void onShowed(Controller controller) {

                       }

                       @Override
                       public void onRemoved(Controller controller) {
                            // Runs when the guide is removed, for example after a tv_countdown
                            // tap, so on the first open permissions are requested after the guide
                            // and not when show is called.
                            PermissionsManager.requestPermissions(activity);
                       }
                   })
                   .show();
        }else {
            // Later opens skip the guide and ask for permissions immediately.
            PermissionsManager.requestPermissions(activity);
        }
        // The guide holds its own pages now; the singleton lets go of the activity's views.
        view1 = view2 = view3 = null;
    }

    /**
     * Returns the page with a layout listener whose tv_countdown click handler does nothing.
     */
    private GuidePage setSkip(GuidePage page){
        return page.setOnLayoutInflatedListener((view, controller) ->
                view.findViewById(R.id.tv_countdown).setOnClickListener(clicked -> {}));
    }

    private static class InnerHolder{
        private static final XRYDHelper sInstance = new XRYDHelper();
    }
}
