/*
 * Runs one network call through NetworkChecker on an AsyncTask worker thread and reports the
 * response to a ResultListener on the main thread. The caller constructs it, calls setListener,
 * then calls execute; onPreExecute may show a progress dialog, and onPostExecute hands the result
 * to handleResult, which notifies the listener and then dismisses the dialog.
 */
package app.golf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class ServerTask extends AsyncTask<String, Void, String> {

    private String progressMessage = "";
    private String endpoint = "";
    private List params = null;
    private Context context;
    private ProgressDialog progressDialog;
    private ResultListener listener;

    public interface ResultListener {
        void onSuccess(String response);
        void onFailure(String response);
    }

    public ServerTask(Context ctx){
        this.context = ctx;
    }

    public ServerTask(Context ctx, String endpoint) {
        this.context = ctx;
        this.endpoint = endpoint;
    }

    public ServerTask(Context ctx, String endpoint, List params) {
        this.context = ctx;
        this.endpoint = endpoint;
        this.params = params;
    }

    /**
     * Arguments given to execute are ignored; a non-null params list from the constructor selects
     * the call that sends it.
     */
    protected String runRequest(String... strings) {
        if(params != null){
            return NetworkChecker.requestWithParams(context, endpoint, params);
        }else{
            return NetworkChecker.request(context, endpoint);
        }
    }

    protected void handleResult(String result) {
        AppUtils.logResult("result----", result+">>>");
        // A null response and an empty response both count as failure, and onFailure receives that
        // same value. The listener must already be set, or this line throws.
        if(result != null && !result.equals("")) {
            listener.onSuccess(result);
        }else{
            listener.onFailure(result);
        }
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setListener(ResultListener listener){
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        return runRequest(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only for a non-empty message.
        if(progressMessage != null && !progressMessage.equals("")) {
            progressDialog = ProgressDialog.show(context, "", progressMessage);
        }
        super.onPreExecute();
    }
}
