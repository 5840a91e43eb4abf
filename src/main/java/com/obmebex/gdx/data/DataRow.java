package com.obmebex.gdx.data;

import java.util.List;

/**
 * One row of a DataTable; its values are read by column index or by column name.
 */
public class DataRow {

    private final DataTable table;

    private final List<String> values;

    public DataRow(DataTable table, List<String> values) {
        this.table = table;
        this.values = values;
    }

    /**
     * Null for an index outside the row.
     */
    public String getValue(int columnIndex) {
        if (columnIndex < 0 || columnIndex >= values.size()) {
            return null;
        }
        return values.get(columnIndex);
    }

    public String getValue(String columnName) {
        return getValue(table.getColumns().indexOf(columnName));
    }
}
