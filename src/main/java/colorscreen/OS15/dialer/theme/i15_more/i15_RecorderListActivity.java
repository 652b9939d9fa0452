/*
 * Lists recordings loaded on a background thread and supports deleting several at once.
 * LoadRecordersTask does the loading and reports back through a main-thread Handler, whose
 * messages SearchContactMessageCallback's counterpart here, RecorderMessageCallback, handles on
 * the UI thread. onClick switches the adapter's selection mode from the choose, cancel and delete
 * buttons. On delete, the chosen items move from recordings into selectedRecordings before
 * DeleteRecordersTask starts on its own thread.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.RecorderListAdapter;
import app.dialog.RecorderItemDialog;
import app.workers.DeleteRecordersTask;
import app.workers.LoadRecordersTask;
import app.workers.RecorderMessageCallback;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemRecorder;

import java.util.ArrayList;

public class i15_RecorderListActivity extends AppCompatActivity implements RecorderListAdapter.RecorderListHost,
        RecorderItemDialog.Listener {
    public static final int MODE_NORMAL = 0;

   public TextView cancelButton;
    public TextView chooseButton;
    public TextView deleteButton;
    public RecorderListAdapter recorderAdapter;
    public ArrayList<ItemRecorder> recordings;
    public ArrayList<ItemRecorder> selectedRecordings;
    public int selectedPosition;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setNavigationBarColor(getColor(R.color.colorNavi));
        getWindow().setStatusBarColor(-1);
        setContentView(R.layout.i15_activity_recorder_list);
        this.chooseButton = (TextView) findViewById(R.id.tv_choose);

        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.deleteButton = (TextView) findViewById(R.id.tv_del);
        this.recordings = new ArrayList<>();
        this.selectedRecordings = new ArrayList<>();
        RecorderListAdapter adapter = new RecorderListAdapter(this.recordings, this);
        this.recorderAdapter = adapter;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A Handler built in onCreate is bound to the main looper, so its callback runs on the UI
        // thread even though the task runs on a worker.
        new Thread(new LoadRecordersTask(this, new Handler(new RecorderMessageCallback(this)))).start();
    }

    /**
     * Always returns true. An empty list only reveals the empty message; otherwise the adapter is
     * redrawn.
     */
    public boolean updateEmptyView() {
        if (this.recordings.size() != 0) {
            this.recorderAdapter.notifyDataSetChanged();
            return true;
        }
        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Choose turns selection mode on; cancel and delete turn it off. Cancel unchecks every chosen
     * item, while delete removes the chosen items from recordings and collects them.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_choose) {
            this.recorderAdapter.selectionMode = true;
        } else {
            this.recorderAdapter.selectionMode = false;
            // Clearing first makes selectedRecordings hold only the items chosen for this click.
            this.selectedRecordings.clear();
            // Walking from the end lets remove(size) drop items without shifting ones not yet
            // visited. For example, with chosen items at 1 and 3 out of 4, index 3 is removed
            // first and then 1, and selectedRecordings receives them in that reverse order.
            for (int size = this.recordings.size() - 1; size >= 0; size--) {
                if (this.recordings.get(size).isChoose()) {
                    if (view.getId() == R.id.tv_cancel) {
                        this.recordings.get(size).setChoose(false);
                    } else {
                        this.selectedRecordings.add(this.recordings.get(size));
                        this.recordings.remove(size);
                    }
                }
            }
            if (view.getId() == R.id.tv_del) {
                // The chosen items have already left the list when the task starts, so the redraw
                // below shows the result at once.
                new Thread(new DeleteRecordersTask(this)).start();
            }
            this.recorderAdapter.notifyDataSetChanged();
        }
        // Choose is shown only outside selection mode; cancel and delete are shown only inside it.
        if (this.recorderAdapter.selectionMode) {
            this.chooseButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);
            return;
        }
        this.chooseButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);
    }
}
