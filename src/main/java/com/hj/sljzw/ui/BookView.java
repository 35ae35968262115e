/*
 * A ListView of every topic of every book, read from the content database. refresh builds the
 * title list and a parallel rows list from one query. A tap sends that row's book and topic data
 * to ContentActivity.
 */
package com.hj.sljzw.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hj.sljzw.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 书的目录：列出数据库中各书的主题，点击打开该主题的内容页
 */
public class BookView extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * Starts unready, so the first refresh loads; setReadState(unready) makes the next refresh
	 * reload.
	 */
	private ReadState readState = ReadState.unready;
	// Per row: bookId, topic number, _id of the book's first topic, topic count of the book.
	private List<int[]> rows = new ArrayList<int[]>();

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public void setReadState(ReadState readState) {
		this.readState = readState;
	}

	/**
	 * Reloads the topics from the database when the view is unready.
	 */
	public void refresh() {
		if (readState != ReadState.unready)
			return;
		List<String> titles = new ArrayList<String>();
		rows.clear();
		SQLiteDatabase db = new DatabaseHelper(getContext()).getReadableDatabase();
		// The subquery gives each book its smallest topic _id and its topic count, joined back
		// onto every topic. For topics with _id 4, 5 and 6 in one book, each of those rows gets
		// first 4 and size 3.
		Cursor c = db.rawQuery("SELECT t.book_id, t.number, t.title, b.first, b.size FROM topic t JOIN "
				+ "(SELECT book_id, MIN(_id) AS first, COUNT(*) AS size FROM topic GROUP BY book_id) b "
				+ "ON b.book_id = t.book_id ORDER BY t.book_id, t.number", null);
		while (c.moveToNext()) {
			rows.add(new int[] { c.getInt(0), c.getInt(1), c.getInt(3), c.getInt(4) });
			titles.add(c.getString(2));
		}
		c.close();
		db.close();
		// Positions in the adapter match rows indexes because both lists grow in the same loop.
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
		readState = ReadState.ready;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int[] row = rows.get(position);
		Intent intent = new Intent(getContext(), ContentActivity.class);
		intent.putExtra("bookId", row[0]);
		// The extra named topicId carries the topic's number within its book, not its _id.
		intent.putExtra("topicId", row[1]);
		intent.putExtra("firstTopicId", row[2]);
		intent.putExtra("topicSize", row[3]);
		getContext().startActivity(intent);
	}
}
