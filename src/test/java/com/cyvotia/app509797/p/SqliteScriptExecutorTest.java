package com.cyvotia.app509797.p;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteScriptExecutorTest {

	final SQLiteDatabase db = SQLiteDatabase.create(null);
	final SqliteScriptExecutor executor = new SqliteScriptExecutor(db, "db_update.xml");

	@After
	public void close() {
		db.close();
	}

	long count(String sql) {
		return DatabaseUtils.longForQuery(db, sql, null);
	}

	/** A statement; one with a type is a dependency, run only as another's condition. */
	static void statement(Map script, String id, String depends, String type, String condition, String result, String sql) {
		Statement s = new Statement();
		s.setId(id);
		s.setMode(type == null ? "insert" : "select");
		s.setDependsOn(depends);
		s.setType(type);
		s.setCondition(condition);
		s.setResult(result);
		s.setDependent(type != null);
		s.setSql(sql);
		script.put(id, s);
	}

	@Test
	public void updateScriptMakesOnlyTheTablesThatAreMissing() throws Exception {
		db.execSQL("CREATE TABLE Feed (id INTEGER PRIMARY KEY, url VARCHAR)");
		db.execSQL("INSERT INTO Feed (url) VALUES ('kept')");

		assertEquals(2, executor.loadFromAssets(RuntimeEnvironment.getApplication()));
		assertEquals(3, count("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed', 'Entity', 'FeedEntity')"));
		assertEquals(1, count("SELECT count(*) FROM Feed WHERE url='kept'"));
	}

	@Test
	public void conditionsOnTheSecondColumnGateTheirDependants() {
		db.execSQL("CREATE TABLE T (n INTEGER)");
		db.execSQL("INSERT INTO T VALUES (1)");
		Map script = new LinkedHashMap();
		statement(script, "rows", null, "integer", "greaterthan", "0", "SELECT 'n', count(*) FROM T");
		statement(script, "flag", null, "bool", "equal", "true", "SELECT 'f', 1");
		statement(script, "empty", null, "bool", "exists", "true", "SELECT n FROM T WHERE n > 100");
		statement(script, "wrong", null, "bool", "greaterthan", "true", "SELECT 'f', 1");
		statement(script, "a", "rows", null, null, null, "INSERT INTO T VALUES (10)");
		statement(script, "c", "flag", null, null, null, "INSERT INTO T VALUES (30)");
		statement(script, "d", "empty", null, null, null, "INSERT INTO T VALUES (40)");
		statement(script, "f", "wrong", null, null, null, "INSERT INTO T VALUES (60)");
		statement(script, "g", "unknown", null, null, null, "INSERT INTO T VALUES (70)");

		assertEquals(3, executor.executeAll(script));
		assertEquals(1 + 10 + 30 + 70, count("SELECT sum(n) FROM T"));
	}
}
