/*
 * Keeps a static list of activities, oldest first. pushActivity finishes and drops entries from
 * the front when the list is long, then appends. removeActivity only drops an entry and does not
 * finish it.
 */
package com.garnetro.mizhi.view.dialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void pushActivity(Activity activity){

        if(activities.size() >= 30){//如果超了30个，需要先删除之前第30个之外的所有activity
            // At exactly 30 entries the bound is 0, so nothing is trimmed and the list grows to
            // 31.
            for(int i = 0; i < activities.size() - 30; i ++){
                activities.get(0).finish();
                activities.remove(0);
            }
        }
        activities.add(activity);
    }

    public static void removeActivity(Activity activity){
        if(activities.contains(activity)){
            activities.remove(activity);
        }

    }

}
