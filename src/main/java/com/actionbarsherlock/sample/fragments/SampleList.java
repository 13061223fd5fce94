/*
 * Builds a browsable menu of sample activities from the package manager. Each matching activity's
 * label is read as a slash-separated path. The list shows only the entries one level below the
 * path passed in the launching intent. Each entry either launches a sample or is a sub-folder that
 * reopens this same activity with a deeper path. Rows are maps whose "title" feeds the adapter and
 * whose "intent" is started on click. An options submenu stores the chosen theme id in a static
 * field that SendResult reads when it is created.
 */
package com.actionbarsherlock.sample.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.cidtech.mpvideoenterprise.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import unnamed.TitleComparator;

public class SampleList extends SherlockListActivity {
    /**
     * Holds a style resource id, because the theme menu items use style ids as their item ids. It
     * is updated on selection but not applied to this list; SendResult reads it before its own
     * super.onCreate.
     */
    public  static int themeResId = R.style.Theme_Sherlock;

    private static final Comparator<Map<String, Object>> titleComparator =
        new TitleComparator();

    private List<Map<String, Object>> buildItems(String base) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Only activities that declare ACTION_MAIN together with this custom category become
        // samples.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory("com.actionbarsherlock.sample.fragments.EXAMPLE");

        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

        if (null == apps) {
            return list;
        }

        // Labels below the current path must start with this prefix
        String prefix;
        String[] baseTokens;
        if (base.equals("")) {
            prefix = base;
            baseTokens = null;
        } else {
            // For base "Dialogs" the tokens are ["Dialogs"] and the prefix is "Dialogs/", so the
            // token count is the current depth.
            baseTokens = base.split("/");
            prefix = base + "/";
        }

        int len = apps.size();
        Map<String, Boolean> entries = new HashMap<String, Boolean>();

        for (int i = 0; i < len; i++) {
            ResolveInfo info = apps.get(i);

            CharSequence labelSeq = info.loadLabel(pm);
            String label = labelSeq != null
                ? labelSeq.toString()
                : info.activityInfo.name;

            if (prefix.length() == 0 || label.startsWith(prefix)) {
                String[] labelTokens = label.split("/");
                // Picks the path component directly below base: with base "Dialogs" and label
                // "Dialogs/Send Result" that is labelTokens[1], "Send Result".
                String nextLabel = baseTokens == null ? labelTokens[0]
                        : labelTokens[baseTokens.length];

                // An entry is a leaf when its label has exactly one component more than base. At
                // the root, "Dialogs/Send Result" has 2 tokens against depth 0, so it takes the
                // folder branch. Inside "Dialogs" the same label is a leaf that launches the
                // activity by its explicit component.
                if ((baseTokens == null ? 0 : baseTokens.length) == labelTokens.length - 1) {
                    
                    String packageName = info.activityInfo.applicationInfo.packageName;
                    String className = info.activityInfo.name;

                    Intent intent = new Intent();
                    intent.setClassName(packageName, className);

                    addItem(list, nextLabel, intent);
                } else if (entries.get(nextLabel) == null) {
                    // Folder entry: entries keeps one row per folder name even when several
                    // activities share it, and the intent reopens this list with the extended
                    // path.
                    String path = base.equals("") ? nextLabel : base + "/" + nextLabel;

                    Intent intent = new Intent();
                    intent.setClass(SampleList.this, SampleList.class);
                    intent.putExtra("com.example.android.apis.Path", path);

                    addItem(list, nextLabel, intent);

                    entries.put(nextLabel, true);
                }
            }
        }

        // Sorting after collection makes row order independent of the package manager's query
        // order.
        Collections.sort(list, titleComparator);
        return list;
    }

    /**
     * The keys "title" and "intent" must match the adapter's from-array in onCreate and the lookup
     * in onListItemClick.
     */
    private static void addItem(List<Map<String, Object>> data, String name,
            Intent intent) {
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put("title", name);
        temp.put("intent", intent);
        data.add(temp);
    }

    /**
     * Each theme item's id is its style resource id, so a selection can be stored directly. The
     * submenu is forced into the action bar together with its text.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        SubMenu themeList = menu.addSubMenu("Theme");
        themeList.add(0, R.style.Theme_Sherlock, 0, "Default");
        themeList.add(0, R.style.Theme_Sherlock_Light, 0, "Light");
        themeList.add(0, R.style.Theme_Sherlock_Light_DarkActionBar, 0, "Light (Dark Action Bar)");
        themeList.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for the home button and for id 0, which no theme item uses, so those
        // selections get default handling instead of being stored as a theme.
        if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
            return false;
        }

        themeResId = item.getItemId();
        Toast.makeText(this, "Theme changed to \"" + item.getTitle() + "\"", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra(
                "com.example.android.apis.Path");

        // A missing extra means the root, whose empty base lists every top-level name.
        if (path == null) {
            path = "";
        }

        setListAdapter(new SimpleAdapter(this, buildItems(path),
                android.R.layout.simple_list_item_1, new String[] { "title" },
                new int[] { android.R.id.text1 }));
        // Typing while the list has focus filters the rows by title.
        getListView().setTextFilterEnabled(true);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter's rows are the maps from addItem, so the "intent" value is either an
        // explicit sample component or a deeper SampleList.
        Map<String, Object> map = (Map<String, Object>) l.getItemAtPosition(position);

        Intent intent = (Intent) map.get("intent");
        startActivity(intent);
    }
    
}
