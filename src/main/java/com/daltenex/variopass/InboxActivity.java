/*
 * Fetches the signed-in user's inbox from the web service and lists it in a vertical RecyclerView.
 * onCreate sets up the list and, if a connection is available, calls getInbox once with the
 * USER_ID read from the USER_DETAILS preferences. The asynchronous callback keeps the entries
 * whose succ is "1", switches between the list and the txt view, and installs a new InboxAdapter.
 * The progress dialog is dismissed on every callback path. Returning to the screen tracks the view
 * but does not reload the inbox.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.adapter.InboxAdapter;
import com.daltenex.variopass.bean.InboxBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class InboxActivity extends AppCompatActivity {

    Toolbar toolbar_actionbar;
    LinearLayout linr_parent;
    TextView txt;
    /**
     * Assigned in onCreate before getInbox runs, since the callback writes to it.
     */
    RecyclerView recycle_view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_inbox);

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        ((TextView)toolbar_actionbar.findViewById(R.id.txt_title)).setText("MY INBOX");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.getInstance().backPressed(InboxActivity.this);
            }
        });

        linr_parent = (LinearLayout)findViewById(R.id.linr_parent);
        txt = (TextView)findViewById(R.id.txt);
        recycle_view = (RecyclerView)findViewById(R.id.recycle_view);

        LinearLayoutManager llm = new LinearLayoutManager(InboxActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setHasFixedSize(true);
        recycle_view.setLayoutManager(llm);

        // Checked only here, so an offline start shows a toast and leaves the list empty until the
        // activity is created again.
        if(Utilities.getInstance().checkInternetConnection(InboxActivity.this)) {
            getInbox(InboxActivity.this);
        }
        else {
            Utilities.getInstance().showToast(InboxActivity.this,getResources().getString(R.string.str_toast_internet_failure));
        }
    }

    public void getInbox(final Context context){
        // Declared final so the callbacks can dismiss it after the asynchronous call completes.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {
            // The user id defaults to an empty string when no USER_ID preference is stored, and
            // that value is still sent.
            Call<InboxBean[]> call = Utilities.getInstance().initializeWebServiceCall(context).getInBox(
                    Utilities.getInstance().getPreferences(
                            context,"USER_DETAILS","USER_ID",""));

            call.enqueue(new Callback<InboxBean[]>() {
                @Override
                public void onResponse(Response<InboxBean[]> response, Retrofit retrofit) {
                    if(response.body() != null){

                        InboxBean[] arrInbox = response.body();

                        // An empty array skips this block entirely: no adapter is set and neither
                        // view's visibility changes, so the layout's defaults remain.
                        if (arrInbox.length> 0) {

                            ArrayList<InboxBean> arrlist = new ArrayList<>();

                            // Each element has its own succ. "1" entries are kept and other values
                            // are dropped. A "0" shows the text only while no "1" has been kept, so
                            // ["1","0"] shows the list with its one item.
                            for (int i = 0; i < arrInbox.length; i++) {
                                if (arrInbox[i].getSucc().equals("1")) {
                                    txt.setVisibility(View.GONE);
                                    recycle_view.setVisibility(View.VISIBLE);
                                    arrlist.add(arrInbox[i]);
                                } else if (arrInbox[i].getSucc().equals("0") && arrlist.isEmpty()) {
                                    txt.setVisibility(View.VISIBLE);
                                    recycle_view.setVisibility(View.GONE);
                                }
                            }

                            // Built even when no entry had succ "1", which gives an empty list
                            // behind whichever view the loop left visible.
                            InboxAdapter inboxAdapter = new InboxAdapter(context,arrlist);
                            recycle_view.setAdapter(inboxAdapter);
                        }
                    }
                    else {
                        Utilities.getInstance().showToast(InboxActivity.this,"Sorry, something went wrong. Please try after sometime. ");
                    }
                    // Reached after both branches, including the empty-array case.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Utilities.getInstance().showToast(InboxActivity.this,"Sorry, something went wrong. Please try after sometime. ");
                    progressDialog.dismiss();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Inbox Screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }
}
