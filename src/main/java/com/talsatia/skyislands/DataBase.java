/*
 * Wraps a single SQLite connection that stores one row per island in main.islands. Connect must
 * run first, since every other method uses the shared db field; Connect also creates the table.
 * Reads return the first column of the result and writes return true or false. Both log failures
 * rather than throw, so callers test for null or false. The overloads that take parameters bind
 * them to the query's placeholders.
 */
package com.talsatia.skyislands;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBase {
	/**
	 * Shared by all methods; null until Connect succeeds.
	 */
	public Connection db;
	
	/**
	 * Returns false on any failure so onEnable can disable the plugin.
	 */
	public boolean Connect() {
		try {
			Class.forName("org.sqlite.JDBC");
			// The database file data.db sits in the plugin's data folder.
			db = DriverManager.getConnection("jdbc:sqlite:" + Main.plugin.getDataFolder().getAbsolutePath() + "/data.db");
			MainTable();
			return true;
		} catch (Exception e) {
			Main.plugin.getLogger().info("SQL_CONN_ERR: ");
			e.printStackTrace();
			return false;
		}
	}
	
	private void MainTable() {
		try {
			Statement statement = db.createStatement();
			// IF NOT EXISTS keeps existing rows across restarts; y falls back to 50 when an insert
			// omits it.
			String table = "CREATE TABLE IF NOT EXISTS main.islands(id 			 INTEGER PRIMARY KEY  AUTOINCREMENT," +  
							" player         TEXT    NOT NULL," +
							" x              INT     NOT NULL," +
							" y              INT     DEFAULT 50," +
							" z        	 INT	 NOT NULL," +
							" world          TEXT    NOT NULL); ";
			statement.executeUpdate(table);
            statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void CloseConnection() {
		try {
			// db is null when Connect failed and the plugin disabled itself.
			if (db != null)
				db.close();
		} catch (SQLException e) { }
	}
		
	/**
	 * Returns column 1 of the result, or null when the query fails.
	 */
	public Object ReadQuery(String query) {
		try {
			ResultSet resultSet = db.createStatement().executeQuery(query);
			Object value = resultSet.getObject(1);
			resultSet.close();
			return value;
		} catch (Exception e) {
			Main.plugin.getLogger().info("SQL_VARS_ERR: ");
			e.printStackTrace();
		}
		return null;
	}
	
	// Binds the parameters in order to the query's placeholders
	public Object ReadQuery(String query, Object... params) {
		try (PreparedStatement statement = db.prepareStatement(query)) {
			// JDBC indices start at 1, so params[0] fills the first placeholder.
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			ResultSet resultSet = statement.executeQuery();
			Object value = resultSet.getObject(1);
			resultSet.close();
			return value;
		} catch (Exception e) {
			Main.plugin.getLogger().info("SQL_VARS_ERR: ");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A call with only a query string resolves to this overload rather than the varargs one.
	 */
	public boolean SetQuery(String query) {
		try {
			Statement statement = db.createStatement();
			statement.executeUpdate(query);
            statement.close();
            return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// Binds the parameters in order to the query's placeholders
	public boolean SetQuery(String query, Object... params) {
		try {
			PreparedStatement statement = db.prepareStatement(query);
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			statement.executeUpdate();
			statement.close();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
