/*
 * Shows the project titles for one language, domain and type, and pops up a project's abstract
 * when a title is tapped. onCreate reads those three extras and, when online, getDomainTitle posts
 * them as JSON with the tag "abstract". handleResult parses that reply as AbstractTitle and, on
 * status "1", stores mTitleLists and binds it through MyAdapter. A tap looks up the row's project
 * id, and getAbstractTitle posts it with the tag "title". That reply is parsed as AbstractName,
 * and its abstract text is shown in an AlertDialog. Both requests return to the same handleResult,
 * which tells them apart only by the tag.
 */
package com.torteza.plc.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torteza.plc.R;
import com.torteza.plc.model.AbstractName;
import com.torteza.plc.model.AbstractTitle;
import com.torteza.plc.model.TitleNameList;
import com.torteza.plc.util.ValidationUtil;
import com.torteza.plc.view.CustomProgressDialog;
import com.torteza.plc.volley.VolleyTasks;
import com.torteza.plc.volley.VolleyTasksListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleListActivity extends AppCompatActivity implements VolleyTasksListener {

    private ListView mTitleListView;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Filled by a successful "abstract" response; the adapter shows it, and the click handler
     * reads project ids from it by position.
     */
    private ArrayList<TitleNameList> mTitleLists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);

        mTitleListView = (ListView) findViewById(R.id.title_list);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(mToolbar);
        // Hiding the built-in title leaves mToolbarTitle as the visible heading; the up arrow is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbarTitle.setText("Title");

        Bundle extras = getIntent().getExtras();

        // Without extras no request is sent, so the list stays empty.
        if(extras!=null)
        {
            String mHardwareTitle = extras.getString("lag");
            String mDomainTitle = extras.getString("domain");
            String mDomainType = extras.getString("type");

            // When offline, only a toast appears and the list is never loaded.
            if(ValidationUtil.isConnectingToInternet(TitleListActivity.this))
                getDomainTitle(mHardwareTitle,mDomainTitle,mDomainType);
            else
                Toast.makeText(TitleListActivity.this,"Check Your Internet Connection",Toast.LENGTH_LONG).show();
        }

        mTitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // position indexes mTitleLists, the list the adapter shows, and its project id
                // selects which abstract to fetch.
                String mTitleId = mTitleLists.get(position).getProj_id();
                if(ValidationUtil.isConnectingToInternet(TitleListActivity.this))
                    getAbstractTitle(mTitleId);
                else
                    Toast.makeText(TitleListActivity.this,"Check Your Internet Connection",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getAbstractTitle(String mTitleId)
    {
        // Only the project id is sent, under the key "project_id"; a JSONException is printed and
        // the request still goes out.
        JSONObject hardwareAbstractJsonObject = new JSONObject();
        try {
            hardwareAbstractJsonObject.put("project_id",mTitleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tagged "title", so handleResult parses the reply as AbstractName and opens the abstract
        // dialog; this request creates no progress dialog of its own.
        VolleyTasks.makeVolleyPost(TitleListActivity.this, "http://www.app-host.example/app/project_abstract.php", hardwareAbstractJsonObject,"title");

    }

    private void getDomainTitle(String hardwareTitle,String mDomainTitle,String mDomainType)
    {
        mCustomProgressDialog = new CustomProgressDialog(this);
        // The dialog is non-cancellable, so the screen stays covered until handleResult or
        // handleError dismisses it.
        mCustomProgressDialog.show("");
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setCancelable(false);

        JSONObject hardwareTitleJsonObject = new JSONObject();
        try {
            // The "lag" extra is sent as "language" along with domain and type; the empty type
            // passed from DomainListActivity goes out as an empty string.
            hardwareTitleJsonObject.put("language",hardwareTitle);
            hardwareTitleJsonObject.put("domain",mDomainTitle);
            hardwareTitleJsonObject.put("type",mDomainType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tagged "abstract", so handleResult parses the reply as AbstractTitle and builds the
        // title list from it.
        VolleyTasks.makeVolleyPost(TitleListActivity.this,"http://www.app-host.example/app/project_title_hard.php",hardwareTitleJsonObject,"abstract");
    }

    @Override
    public void handleResult(String method_name, JSONObject response) {

        // Closes the progress dialog before branching, so it goes away whichever tag or outcome
        // arrives.
        mCustomProgressDialog.dismiss("");

        if(response!=null)
        {
            if(method_name.equals("abstract"))
            {
                Gson gson = new Gson();
                AbstractTitle mAbstractTitle =  gson.fromJson(response.toString(),AbstractTitle.class);
                // Status "1" replaces mTitleLists and rebinds the list with a new adapter; other
                // statuses show "Request Failed" and keep the old rows.
                if(mAbstractTitle.getStatus().equals("1"))
                {
                    mTitleLists = mAbstractTitle.getMessage();

                    MyAdapter mAdapter = new MyAdapter(mTitleLists);
                    mTitleListView.setAdapter(mAdapter);
                }
                else
                {
                    Snackbar.make(mTitleListView,"Request Failed",Snackbar.LENGTH_LONG).show();
                }
            }
             else if(method_name.equals("title"))
            {
                Gson gson = new Gson();
                AbstractName mAbstractName = gson.fromJson(response.toString(),AbstractName.class);
                if(mAbstractName.getStatus().equals("1"))
                {
                    // The abstract text goes into an inflated layout that becomes the dialog's
                    // content view, under the fixed title "Abstract".
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_abstact,null);
                    TextView textview = (TextView)view.findViewById(R.id.abstract_name);
                    textview.setText(mAbstractName.getAbstract());

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Abstract");
                    alertDialog.setView(view);

                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                             // Ok only closes the dialog; the title list underneath is left as it
                             // was.
                             dialog.dismiss();
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                else
                {
                    Snackbar.make(mTitleListView,"Request Failed",Snackbar.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            Snackbar.make(mTitleListView,"Request Failed",Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * On error the progress dialog is closed and "Request Failed" is shown.
     */
    @Override
    public void handleError(VolleyError error) {

        mCustomProgressDialog.dismiss("");
        Snackbar.make(mTitleListView,"Request Failed",Snackbar.LENGTH_LONG).show();
    }

    public class MyAdapter extends BaseAdapter
    {
        private LayoutInflater inflater=null;
        private ArrayList<TitleNameList> mHardwareItemLists;

        public MyAdapter(ArrayList<TitleNameList> mHardwareLists)
        {
            mHardwareItemLists = mHardwareLists;
            inflater = (LayoutInflater)TitleListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return mHardwareItemLists.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId both return the position; clicks read rows from mTitleLists
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View vi=view;
            ViewHolder holder;

            // A recycled row reuses the ViewHolder stored in its tag; a new row is inflated from
            // the same row layout the domain list uses.
            if(view==null)
            {
                vi = inflater.inflate(R.layout.list_hardware_category, null);
                holder=new ViewHolder();
                holder.txtViewTitle = (TextView)vi.findViewById(R.id.txt_hardware_category_title);

                vi.setTag(holder);
            }
            else
                holder=(ViewHolder)vi.getTag();

            if(mHardwareItemLists.size()<=0)
            {
                holder.txtViewTitle.setText("No Data");
            }
            else
            {
                // Unlike domain names, project titles are shown untrimmed.
                holder.txtViewTitle.setText(mHardwareItemLists.get(i).getProject_title());
            }
            return vi;
        }

        public class ViewHolder {
            public TextView txtViewTitle;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The toolbar's up arrow returns to the previous screen, like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
