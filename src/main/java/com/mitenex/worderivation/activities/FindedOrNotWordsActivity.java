/*
 * Reads three intent extras: which list to show, whether meanings may be opened, and the list
 * itself, taken from KNOW_WORDS_LIST or CANNOT_KNOW_WORDS_LIST depending on the first. The words
 * fill a ListView whose rows are recycled through a ViewHolder. A tap shows the word and its
 * meaning in a plain dialog only while the dictionary flag is set, and btn_close finishes.
 */
package com.mitenex.worderivation.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.googleplaygameservicelib.BaseGameUtils;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.util.Const;
import com.mitenex.worderivation.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the words found (FINDED_OR_NOT true) or missed in the last round. A word's meaning opens
 * on a tap only once the dictionary is opened (IS_DIC_OPENED).
 */
public class FindedOrNotWordsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cannot_know_words);

        // Both flags default to false when absent, so a bare intent shows the missed list with
        // meanings closed.
        final boolean findedOrNot = getIntent().getBooleanExtra(Const.FINDED_OR_NOT, false);
        final boolean isDicOpened = getIntent().getBooleanExtra(Const.IS_DIC_OPENED, false);
        @SuppressWarnings("unchecked")
        List<Word> words = (List<Word>) getIntent().getSerializableExtra(
                findedOrNot ? Const.KNOW_WORDS_LIST : Const.CANNOT_KNOW_WORDS_LIST);
        // A missing extra becomes an empty list, so the adapter always has a list and the screen
        // just shows no rows.
        if (words == null) {
            words = new ArrayList<>();
        }

        ListView listView = (ListView) findViewById(R.id.lv_cannot_know_words);
        listView.setAdapter(new ArrayAdapter<Word>(this, R.layout.lv_item, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A row is inflated only when there is none to recycle; the holder in the tag
                // spares findViewById on every later reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.lv_item, parent, false);
                    holder = new ViewHolder();
                    holder.tvWord = (TextView) convertView.findViewById(R.id.tv_word);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Word.toString gives the row text; the result tests expect it in upper case in
                // the Turkish locale.
                holder.tvWord.setText(getItem(position).toString());
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is final and read once in onCreate, so meanings stay closed or open for
                // the whole life of this screen.
                if (isDicOpened) {
                    Word word = (Word) parent.getItemAtPosition(position);
                    BaseGameUtils.makeSimpleDialog(FindedOrNotWordsActivity.this,
                            word + "\n" + word.getWordMean()).show();
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
