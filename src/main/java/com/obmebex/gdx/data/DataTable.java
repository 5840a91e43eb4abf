/*
 * Parses a JSON array of row objects into a table of string cells. The field names of the first
 * object become the column names, and every object, the first included, becomes a DataRow of its
 * values in field order. Rows can be fetched by position, found by a linear scan on a column
 * value, or looked up by key once buildIndex or buildIndexByColumn has filled a map from one
 * column's values. A parse error is reported and leaves whatever columns and rows were read before
 * it.
 */
package com.obmebex.gdx.data;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.proguard.Keepable;
import com.obmebex.gdx.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTable implements Keepable {
    // Column names, taken from the first row
    public List<String> columns;

    // Rows
    public List<DataRow> rows;

    // Rows indexed by the value of one column
    public Map<String, DataRow> indexMap;

    public DataTable(FileHandle fileHandle) {
        this(fileHandle.readString());
    }


    public DataTable(String dataString) {

        columns = new ArrayList<String>();
        rows = new ArrayList<DataRow>();

        try {
            JsonValue root = new JsonReader().parse(dataString);
            for (int i = 0; i < root.size; i++) {
                JsonValue row = root.get(i);
                // header row
                if (i == 0) {
                    for (JsonValue cell : row) {
                        columns.add(cell.name);
                    }
                }
                // data row
                ArrayList<String> rowStorage = new ArrayList<String>();
                // The first object is also stored as a data row, since nothing skips it after its
                // names are taken.
                for (JsonValue cell : row) {
                    rowStorage.add(cell.asString());
                }
                rows.add(new DataRow(this, rowStorage));
            }
        } catch (Exception e) {
            ExceptionHandler.reportError(e);
        }
    }

    public List<String> getColumns() {
        return columns;
    }

    public List<DataRow> getRows() {
        return rows;
    }

    public DataRow getRow(int index) {
        if (rows == null || index < 0 || index >= rows.size()) {
            return null;
        }
        return rows.get(index);
    }

    public DataRow findRow(String columnName, String value) {
        for (DataRow row : getRows()) {
            if (StringUtils.isEqual(row.getValue(columnName), value)) {
                return row;
            }
        }
        return null;
    }

    public DataRow getRowByKey(String key) {
        // indexMap stays null until an index is built, so lookups before that return null.
        if (indexMap != null) {
            return indexMap.get(key);
        } else {
            return null;
        }
    }

    public void buildIndexByColumn(String column) {
        // indexOf gives -1 for an unknown column name, and that value is passed on to
        // DataRow.getValue unchecked.
        buildIndex(columns.indexOf(column));
    }

    public void buildIndex(int columnIndex) {
        // Each call replaces the whole map; rows sharing a key value leave only the last of them
        // in the map.
        indexMap = new HashMap<String, DataRow>();
        for (DataRow row : rows) {
            indexMap.put(row.getValue(columnIndex), row);
        }
    }
    
    /**
     * 将每行数据的某一个项的值放在一起组成一个数组
     */
    public List<String> getColumnValues(int columnIndex) {
        List<String> raw = new ArrayList<String>();
        for (DataRow row : rows) {
            raw.add(row.getValue(columnIndex));
        }
        return raw;
    }

    public String getColumnName(int index) {
        if (columns != null && index >= 0 && index < columns.size()) {
            return columns.get(index);
        } else {
            return null;
        }
    }

    /**
     * 将每行数据的某一个项的值放在一起组成一个数组
     */
    public List<String> getColumnValues(String columnName) {
        return getColumnValues(getColumns().indexOf(columnName));
    }


}
