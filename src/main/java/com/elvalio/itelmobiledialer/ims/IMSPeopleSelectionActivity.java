package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.database.MessageStore;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import java.util.HashSet;

/**
 * People picker over the presence list. Done returns RESULT_OK with the checked numbers under
 * "selectednumbers" and the typed name under "groupname"; the name field shows only when the
 * caller sets "showgroupname".
 */
public class IMSPeopleSelectionActivity extends Activity {

    /** Numbers whose photo changed; their next row bind looks the photo up again. */
    static HashSet imageRefreshNumbers = new HashSet();

    PeopleImageLoader imageLoader;
    PeopleSelectionAdapter adapter;
    EditText groupNameText;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ims_people_selection);

        imageLoader = new PeopleImageLoader(this);
        groupNameText = (EditText) findViewById(R.id.group_name);
        if (getIntent().getBooleanExtra("showgroupname", false)) {
            groupNameText.setVisibility(View.VISIBLE);
        }

        adapter = new PeopleSelectionAdapter(this);
        adapter.swapCursor(MessageStore.getInstance(this).getPeople());
        ((ListView) findViewById(R.id.people_list)).setAdapter(adapter);
    }

    /** The done button's android:onClick. */
    public void onClick(View view) {
        Intent data = new Intent();
        data.putStringArrayListExtra("selectednumbers", adapter.getSelectedNumbers());
        data.putExtra("groupname", groupNameText.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
