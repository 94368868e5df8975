package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FamilyEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FamilyAlbumTest {
    @Test
    public void album() throws Exception {
        JSONObject me = Session.signIn("13800000241", "pw241");
        final FamilyAlbumActivity a = Robolectric.buildActivity(FamilyAlbumActivity.class).setup().get();
        Launcher.waitFor(() -> ((RecyclerView) a.findViewById(R.id.family_album_rl)).getAdapter().getItemCount() >= 0, 3000);
        Launcher.idle(500);
        System.out.println("rows " + ((RecyclerView) a.findViewById(R.id.family_album_rl)).getAdapter().getItemCount());
        System.out.println(StandIns.backend().calls.size());
    }
}
