/*
 * Shows the debug drawer LumberYard's buffered log entries in a dialog and adds entries that
 * arrive while it is visible. On start it copies the buffer into the adapter in reverse order and
 * registers a log listener, and on stop it removes that listener. Tapping an entry shares its
 * pretty-printed text. The Share button has LumberYard save the logs to a file and offers the file
 * through a send intent, showing a toast if saving fails.
 */
package com.telrenex.app.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogDialog extends AlertDialog {
    /**
     * Bound to the main looper so that log callbacks arriving on any thread update the adapter on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final io.palaima.debugdrawer.timber.ui.LogAdapter logAdapter = new io.palaima.debugdrawer.timber.ui.LogAdapter();
    /**
     * Null until onStart runs, and item clicks index into it.
     */
    private List<io.palaima.debugdrawer.timber.model.LogEntry> logEntries;

    public LogDialog(Context context) {
        super(context);

        final ListView listView = new ListView(context);
        // With normal transcript mode the list scrolls to new items only when it is already at the
        // bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setAdapter(logAdapter);
        listView.setFastScrollEnabled(true);

        setTitle("Logs");
        setView(listView);

        setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    // Empty because AlertDialog buttons dismiss the dialog by default.
                    @Override public void onClick(DialogInterface dialog, int which) { }
                });
        setButton(DialogInterface.BUTTON_POSITIVE, "Share",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        shareLogs();
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareText(logEntries.get(position).prettyPrint());
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        io.palaima.debugdrawer.timber.data.LumberYard timber = io.palaima.debugdrawer.timber.data.LumberYard.getInstance(getContext());
        List<io.palaima.debugdrawer.timber.model.LogEntry> oldEntries = timber.bufferedLogs();

        logEntries = new ArrayList<>();
        // Walks the buffer from its end, so the dialog lists entries in the reverse of the
        // buffer's order.
        for (int i = oldEntries.size() - 1; i >= 0; i--) {
            logEntries.add(oldEntries.get(i));
        }
        logAdapter.setLogs(logEntries);
        timber.setOnLogListener(new io.palaima.debugdrawer.timber.data.LumberYard.OnLogListener() {
            @Override public void onLog(io.palaima.debugdrawer.timber.model.LogEntry logEntry) {
                appendLog(logEntry);
            }
        });
    }

    private void appendLog(final io.palaima.debugdrawer.timber.model.LogEntry logEntry) {
        // Posted to the main thread because onLog may be called from another thread.
        mainHandler.post(new Runnable() {
            @Override public void run() {
                logAdapter.addLog(logEntry);
            }
        });
    }

    @Override protected void onStop() {
        super.onStop();
        // Clearing the listener stops updates while the dialog is hidden and drops LumberYard's
        // reference to this dialog.
        io.palaima.debugdrawer.timber.data.LumberYard.getInstance(getContext()).setOnLogListener(null);
    }

    private void shareLogs() {
        io.palaima.debugdrawer.timber.data.LumberYard.getInstance(getContext()).save(new io.palaima.debugdrawer.timber.data.LumberYard.OnSaveLogListener() {
            @Override public void onSave(File file) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                io.palaima.debugdrawer.timber.util.Intents.maybeStartActivity(getContext(), intent);
            }

            @Override public void onError(String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        io.palaima.debugdrawer.timber.util.Intents.maybeStartActivity(getContext(), intent);
    }
}
