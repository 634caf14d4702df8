/*
 * Shows a two-level list whose group titles and child strings come from
 * ExpandableListDataPump.getData(), and reports each user action with a short toast. onCreate
 * builds the title list from the map's keys and hands both the list and the map to
 * CustomExpandableListAdapter. The three listeners then read the same two fields. Each listener
 * turns a group position into a title by indexing expandableListTitle, and turns a title into its
 * children through expandableListDetail.
 */
package com.calvinia.ott_android.activity.Home.fragment.account.ExpandableListView;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and read by the three listeners; the listeners assume the fields are
     * already filled.
     */
    public ExpandableListView expandableListView;
    public ExpandableListAdapter expandableListAdapter;
    /**
     * Group titles in display order; index i is the group at position i.
     */
    public List<String> expandableListTitle;
    /**
     * Maps each group title to its child strings; each key is also an entry of
     * expandableListTitle.
     */
    public HashMap<String, List<String>> expandableListDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable);

        // get the listview
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        // preparing list data
        expandableListDetail = ExpandableListDataPump.getData();
        // The order comes from HashMap key iteration, not from the order in which the data was
        // built, so group order can differ from the source data.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());

        // setting list adapter
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // groupPosition indexes the same list the adapter was given, so the toast names
                // the group that was expanded.
                Toast.makeText(getApplicationContext(), expandableListTitle.get(groupPosition) + " List Expanded.", Toast.LENGTH_SHORT).show();
            }
        });

        // This method is called when the group is collapsed
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Toast.makeText(getApplicationContext(), expandableListTitle.get(groupPosition) + " List Collapsed.", Toast.LENGTH_SHORT).show();
            }
        });

        // This method is called when the child in any group is clicked
        // via a toast method, it is shown on screen for short time
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Two lookups: position to title, then title to its child list. For example, group
                // "Sports" with child "Football" at childPosition 0 shows "Sports -> Football".
                Toast.makeText(getApplicationContext(), expandableListTitle.get(groupPosition)
                                + " -> "
                                + expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition), Toast.LENGTH_SHORT)
                        .show();
                // Returning false reports the click as not handled, so the list's default click
                // handling still runs.
                return false;
            }
        });
    }

}
