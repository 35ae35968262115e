/*
 * Keeps the parsed content in a SQLite file named content.db with four tables: books, their
 * topics, the topics' pages, and a list of background image paths. saveXml replaces all content
 * rows in one transaction and copies the bundled resource assets to external storage;
 * scanBgDrawables then records which copied files are backgrounds. Each read method answers one
 * query. Every method closes the helper before it returns, so each call opens the database again.
 */
package com.hj.sljzw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hj.quiz.module.Category;
import com.hj.quiz.module.UserProfile;
import com.hj.quiz.module.XmlData;
import com.hj.sljzw.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容数据库：书(book)、课(topic，number 为书内序号 1..n)、页(page)，以及资源目录中的背景图(bg)
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Version 1: onCreate builds the tables the first time the file is opened, and onUpgrade
		// leaves an existing database as it is.
		super(context, "content.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE book(_id INTEGER PRIMARY KEY, title TEXT)");
		db.execSQL("CREATE TABLE topic(_id INTEGER PRIMARY KEY, book_id INTEGER, number INTEGER, title TEXT)");
		db.execSQL("CREATE TABLE page(_id INTEGER PRIMARY KEY, topic_id INTEGER, number INTEGER, type TEXT, title TEXT, content TEXT, audio TEXT)");
		db.execSQL("CREATE TABLE bg(path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 用解析出的内容替换全部数据，并把音频等资源复制到 AppConfig.basePath + AppConfig.resourceDir
	 */
	public void saveXml(XmlData xmlData, Context context) {
		SQLiteDatabase db = getWritableDatabase();
		// The three deletes and all inserts share one transaction. If any step throws,
		// endTransaction runs without setTransactionSuccessful, everything rolls back and the old
		// content stays.
		db.beginTransaction();
		try {
			// Pages go first, then topics, then books; the bg table is left to scanBgDrawables.
			db.delete("page", null, null);
			db.delete("topic", null, null);
			db.delete("book", null, null);
			for (Object b : xmlData.getBooks()) {
				Category book = (Category) b;
				ContentValues values = new ContentValues();
				values.put("title", book.getName());
				long bookId = db.insert("book", null, values);
				for (int t = 0; t < book.getReadings().size(); t++) {
					Category topic = (Category) book.getReadings().get(t);
					values = new ContentValues();
					values.put("book_id", bookId);
					// Topics are numbered from 1 in their book's order, so the third topic gets
					// number 3; getTopics and BookView look topics up by this number.
					values.put("number", t + 1);
					values.put("title", topic.getName());
					long topicId = db.insert("topic", null, values);
					for (int p = 0; p < topic.getReadings().size(); p++) {
						UserProfile page = (UserProfile) topic.getReadings().get(p);
						values = new ContentValues();
						values.put("topic_id", topicId);
						values.put("number", p + 1);
						values.put("type", page.getType());
						values.put("title", page.getTitle());
						values.put("content", page.getAddress());
						values.put("audio", page.getAvatar());
						db.insert("page", null, values);
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
		// The file copy runs after the database commit. An IOException stops the copying at that
		// file, but the new rows stay in place.
		try {
			File dir = new File(AppConfig.basePath + AppConfig.resourceDir);
			dir.mkdirs();
			for (String name : context.getAssets().list("resource")) {
				InputStream in = context.getAssets().open("resource/" + name);
				OutputStream out = new FileOutputStream(new File(dir, name));
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int count; (count = in.read(buffer)) > 0;)
					out.write(buffer, 0, count);
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录资源目录中的背景图片（文件名以 bg 开头）
	 */
	public void scanBgDrawables(Context context) {
		SQLiteDatabase db = getWritableDatabase();
		// Clears the old list, then adds the full path of every file in the resource directory
		// whose name starts with bg. A missing directory makes listFiles return null, which adds
		// no rows.
		db.delete("bg", null, null);
		File[] files = new File(AppConfig.basePath + AppConfig.resourceDir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith("bg")) {
				ContentValues values = new ContentValues();
				values.put("path", files[i].getPath());
				db.insert("bg", null, values);
			}
		}
		close();
	}

	public String getTopicTitle(int id, Context context) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT title FROM topic WHERE _id = ?", new String[] { "" + id });
		// Returns an empty string when no topic has this _id.
		String title = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		close();
		return title;
	}

	/**
	 * 某书第 topicNumber 课的各页
	 */
	public List<UserProfile> getTopics(int bookId, int topicNumber, Context context) {
		List<UserProfile> pages = new ArrayList<UserProfile>();
		// Joins each page to its topic, filters by book id and the topic's 1-based number, and
		// orders by the page number saveXml assigned.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT page.title, page.type, page.content, page.audio FROM page, topic"
				+ " WHERE page.topic_id = topic._id AND topic.book_id = ? AND topic.number = ? ORDER BY page.number",
				new String[] { "" + bookId, "" + topicNumber });
		while (cursor.moveToNext()) {
			UserProfile page = new UserProfile();
			page.setName(cursor.getString(0));
			page.setRemark(cursor.getString(1));
			page.setAddress(cursor.getString(2));
			page.setAvatar(cursor.getString(3));
			pages.add(page);
		}
		cursor.close();
		close();
		return pages;
	}
}
