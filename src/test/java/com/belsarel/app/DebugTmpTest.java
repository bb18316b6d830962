package com.belsarel.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.belsarel.app.activity.WelcomeActivity;
import org.junit.Test;

public class DebugTmpTest extends JobTestBase {
    static void dump(View v, String ind) {
        String id = "-"; try { id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " id=" + id + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " alpha=" + v.getAlpha() + " bg=" + v.getBackground());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void w() throws Exception {
        Activity a = launch(WelcomeActivity.class, null);
        settle();
        dump(a.getWindow().getDecorView(), " ");
    }
}
