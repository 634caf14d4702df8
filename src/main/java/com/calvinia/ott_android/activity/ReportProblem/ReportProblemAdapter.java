/*
 * Renders each problem name as a custom_report_problem_item row in the report list; the name list
 * is also the ArrayAdapter's backing data, so the row count equals its size.
 */
package com.calvinia.ott_android.activity.ReportProblem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvinia.ott_android.R;

import java.util.ArrayList;

public class ReportProblemAdapter extends ArrayAdapter<String> {

    public Activity context;
    public ArrayList<Integer> problemId;
    public ArrayList<String> problemName;
    public TextView pName;

    public ReportProblemAdapter(Activity context, ArrayList<Integer> problemId, ArrayList<String> problemName) {
        super(context, R.layout.custom_report_problem_item, problemName);
        this.context=context;
        this.problemId = problemId;
        this.problemName = problemName;

    }

    /**
     * Inflates a new row on each call rather than using the passed-in view, then sets the name for
     * that position; pName refers only to the row bound most recently.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        view = inflater.inflate(R.layout.custom_report_problem_item, null, true);
        pName = (TextView) view.findViewById(R.id.problem_name_txt);
        pName.setText(problemName.get(position));
        return view;
}
}
