package com.elvalio.itelmobiledialer.dialogues;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Asks which of a contact's numbers to use. "ListOfNumbers" holds "PhoneList": the contact's
 * name, then its numbers. The picked number comes back as "NumberPicked", with the request's
 * "Action" as "Return Action".
 */
public class ConfirmDialogue extends ListActivity {
    ArrayList numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList phoneList = (ArrayList) getIntent().getBundleExtra("ListOfNumbers").getSerializable("PhoneList");
        setTitle((String) phoneList.get(0));
        numbers = new ArrayList(phoneList.subList(1, phoneList.size()));
        setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, numbers));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("Return Action", getIntent().getStringExtra("Action"));
        result.putExtra("NumberPicked", (String) numbers.get(position));
        setResult(RESULT_OK, result);
        finish();
    }
}
