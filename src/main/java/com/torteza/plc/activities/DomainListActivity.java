/*
 * Shows a list of domain names fetched from a server and opens TitleListActivity for the one
 * tapped. onCreate reads the language, domain, type and url extras. If a connection is available,
 * getHardwareDomain posts language and type as JSON to that url through VolleyTasks under the tag
 * "hard_domain". handleResult closes the progress dialog, parses the reply with Gson and, on
 * status "1", stores the list and binds it through MyAdapter.
 */
package com.torteza.plc.activities;

import android.content.Context;
import android.content.Intent;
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
import com.torteza.plc.model.AbstractDomain;
import com.torteza.plc.model.DomainNameList;
import com.torteza.plc.util.ValidationUtil;
import com.torteza.plc.view.CustomProgressDialog;
import com.torteza.plc.volley.VolleyTasks;
import com.torteza.plc.volley.VolleyTasksListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainListActivity extends AppCompatActivity implements VolleyTasksListener {
    /**
     * Filled from the launching intent's extras; mLag and mUrl are read again later by the request
     * and the click handler, so they are kept as fields.
     */
    String mUrl,mType,mLag,mHardwareDomainTitle;
    private ListView mHardwareDomainListView;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Set only by a successful "hard_domain" response; the adapter and the click handler both
     * index this same list by position.
     */
    private ArrayList<DomainNameList> mHardwareDomainLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_domain_list);

        mHardwareDomainListView = (ListView) findViewById(R.id.hardware_domain_list);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(mToolbar);
        // Hiding the built-in title leaves mToolbarTitle as the visible heading; the up arrow
        // enabled next reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbarTitle.setText("Domain Title");

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            mLag = extras.getString("lag");
            mHardwareDomainTitle = extras.getString("domain");
            mType = extras.getString("type");
            mUrl = extras.getString("url");
        }

        // While offline no request is made, so the list stays empty and only a toast appears.
        if(ValidationUtil.isConnectingToInternet(DomainListActivity.this))
            getHardwareDomain(mLag,mType);
        else
            Toast.makeText(DomainListActivity.this,"Check Your Internet Connection",Toast.LENGTH_LONG).show();

        mHardwareDomainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // position matches an index in mHardwareDomainLists because the adapter shows that
                // list unchanged.
                String mDomainTitle = mHardwareDomainLists.get(position).getDomainName();

                Intent titleIntent = new Intent(DomainListActivity.this, TitleListActivity.class);
                titleIntent.putExtra("lag", mLag);
                titleIntent.putExtra("domain", mDomainTitle);
                // The next screen gets the language passed through, the tapped domain name and an
                // empty type.
                titleIntent.putExtra("type", "");
                startActivity(titleIntent);
            }
        });
    }

    private void getHardwareDomain(String mHardwareTitle,String mType)
    {
        mCustomProgressDialog = new CustomProgressDialog(this);
        // The dialog cannot be cancelled by touch or back, so it stays up until handleResult or
        // handleError dismisses it.
        mCustomProgressDialog.show("");
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setCancelable(false);

        JSONObject hardwareDomainJsonObject = new JSONObject();
        try {
            // The "lag" extra is sent under the JSON key "language"; if put throws, the exception
            // is only printed and the request still goes out with whatever keys were set.
            hardwareDomainJsonObject.put("language",mHardwareTitle);
            hardwareDomainJsonObject.put("type",mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag "hard_domain" comes back as method_name in handleResult and selects how the
        // reply is parsed.
        VolleyTasks.makeVolleyPost(DomainListActivity.this,mUrl,hardwareDomainJsonObject,"hard_domain");
    }

    @Override
    public void handleResult(String method_name, JSONObject response) {

        // Dismissed before any branching, so the dialog closes whatever the response or tag.
        mCustomProgressDialog.dismiss("");

        if(response!=null)
        {
            if(method_name.equals("hard_domain"))
            {
                Gson gson = new Gson();
                AbstractDomain mAbstractDomain =  gson.fromJson(response.toString(),AbstractDomain.class);
                // Status "1" counts as success; any other status shows the same "Request Failed"
                // snackbar as a null response and leaves the list unchanged.
                if(mAbstractDomain.getStatus().equals("1"))
                {
                    mHardwareDomainLists = mAbstractDomain.getMessage();
                    MyAdapter mAdapter = new MyAdapter(mHardwareDomainLists);
                    mHardwareDomainListView.setAdapter(mAdapter);
                }
                else
                {
                    Snackbar.make(mHardwareDomainListView,"Request Failed",Snackbar.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            Snackbar.make(mHardwareDomainListView,"Request Failed",Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleError(VolleyError error) {

        mCustomProgressDialog.dismiss("");
        Snackbar.make(mHardwareDomainListView,"Request Failed",Snackbar.LENGTH_LONG).show();
    }

    public class MyAdapter extends BaseAdapter
    {
        private LayoutInflater inflater=null;
        private ArrayList<DomainNameList> mHardwareDomainItemLists;

        public MyAdapter(ArrayList<DomainNameList> mHardwareLists)
        {
            mHardwareDomainItemLists = mHardwareLists;
            inflater = (LayoutInflater) DomainListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mHardwareDomainItemLists.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId both return the position i; rows are read from the list
            // directly by index.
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

            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and searched with findViewById.
            if(view==null)
            {
                vi = inflater.inflate(R.layout.list_hardware_category, null);
                holder=new ViewHolder();
                holder.txtViewTitle = (TextView)vi.findViewById(R.id.txt_hardware_category_title);

                vi.setTag(holder);
            }
            else
                holder=(ViewHolder)vi.getTag();

            if(mHardwareDomainItemLists.size()<=0)
            {
                holder.txtViewTitle.setText("No Data");
            }
            else
            {
                // Domain names are trimmed before display, so whitespace around them is not shown.
                holder.txtViewTitle.setText(mHardwareDomainItemLists.get(i).getDomainName().trim());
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
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
