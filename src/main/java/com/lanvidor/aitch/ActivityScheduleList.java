package com.lanvidor.aitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.callerex.DialogHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvidor.aitch.data.Schedule;
import com.lanvidor.aitch.data.ScheduleListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the sms and call schedules; a tap opens a schedule in the editor of its type, and the add
 * button opens an empty editor of the type asked for.
 */
public class ActivityScheduleList extends AppCompatActivity implements ScheduleListAdapter.OnInteractionListener {

    // bound by ActivityScheduleList_ViewBinding
    ListView _scheduleListView;
    TextView _noSchedules;
    FloatingActionButton _addScheduleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        _scheduleListView.setEmptyView(_noSchedules);
        _scheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Schedule schedule = (Schedule) parent.getItemAtPosition(position);
                openEditor(schedule.getType(), schedule.getId());
            }
        });
    }

    /**
     * The list is built again on every return, so an edit, an addition or a deletion shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        _scheduleListView.setAdapter(new ScheduleListAdapter(this, MyApp.getInstance().getSchedules(), this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Type 1 is a call schedule, any other an sms schedule; id -1 starts a new one.
     */
    private void openEditor(int type, int scheduleId) {
        Intent intent = new Intent(this, (type == 1) ? ActivityEditCallSchedule.class : ActivityEditSmsSchedule.class);
        intent.putExtra("scheduleId", scheduleId);
        startActivity(intent);
    }

    public void onClickAddScheduleButton(View view) {
        DialogHelper.dialogList(this, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("SMS schedule", "Call schedule")),
                new DialogHelper.DialogListInterface() {
                    @Override
                    public void onSelect(int which, String text) {
                        openEditor(which, -1);
                    }
                });
    }
}
