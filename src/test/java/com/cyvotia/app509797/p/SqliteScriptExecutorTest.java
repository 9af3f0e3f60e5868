/*
 * Runs SqliteScriptExecutor against an in-memory database: once with the bundled db_update.xml
 * asset, and twice with scripts built in code from Statement objects. A last test feeds
 * StatementXmlHandler raw XML and checks the SQL text it keeps. A built script maps ids to
 * statements in insertion order. Statements with a type are dependencies, evaluated only as the
 * condition of a statement that names them in dependsOn. In each case here, executeAll's result
 * equals the number of dependant statements that ran.
 */
package com.cyvotia.app509797.p;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class SqliteScriptExecutorTest {

	/**
	 * create(null) gives a fresh in-memory database for each test instance, closed after each
	 * test.
	 */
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
		// Dependencies are queries, so they get mode select; the others get insert.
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

		// Feed already exists with a row, so only Entity and FeedEntity are made: 2 statements,
		// and the kept row stays.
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

		// Each dependency tests the second column of its first row, or for exists whether any row
		// comes back. rows gives 1 greater than 0 and flag gives 1 equal to true, so a and c run.
		// empty finds no row and wrong uses greaterthan on a bool, so d and f are skipped. g names
		// no statement and still runs, for 3.
		assertEquals(3, executor.executeAll(script));
		// 1 was there first; 10, 30 and 70 come from a, c and g, for 111.
		assertEquals(1 + 10 + 30 + 70, count("SELECT sum(n) FROM T"));
	}

	@Test
	public void aDependencyWithAnUnknownTypeConditionOrModeOnlyCostsItsOwnStatement() {
		db.execSQL("CREATE TABLE T (n INTEGER)");
		Map script = new LinkedHashMap();
		statement(script, "type", null, "Bool", "exists", "false", "SELECT n FROM T");
		statement(script, "condition", null, "bool", "exist", "false", "SELECT n FROM T");
		statement(script, "mode", null, "bool", "exists", "false", "SELECT n FROM T");
		((Statement) script.get("mode")).setMode("Select");
		statement(script, "a", "type", null, null, null, "INSERT INTO T VALUES (1)");
		statement(script, "b", "condition", null, null, null, "INSERT INTO T VALUES (2)");
		statement(script, "c", "mode", null, null, null, "INSERT INTO T VALUES (4)");

		// Type Bool and condition exist stop a and b, while the dependency with mode Select still
		// lets c run. Each failure touches only its own dependant, so the sum is 4.
		assertEquals(1, executor.executeAll(script));
		assertEquals(4, count("SELECT sum(n) FROM T"));
	}

	@Test
	public void statementTextKeepsItsSpacesAroundEntities() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		StatementXmlHandler handler = new StatementXmlHandler();
		reader.setContentHandler(handler);
		// A SAX parser may hand text over in pieces split at entity references; the expected value
		// keeps the spaces around them and drops the indentation.
		reader.parse(new InputSource(new StringReader("<statements>\n <statement id=\"a\">\n  SELECT 'x &amp; y' WHERE 1 &lt; 2\n </statement>\n</statements>")));

		assertEquals("SELECT 'x & y' WHERE 1 < 2", ((Statement) handler.getStatements().get("a")).getSql());
	}
}
