package com.braletor.scheme.smart.model.output;

import com.braletor.scheme.smart.model.input.ScatterItemTable;

/**
 * Holds only the merged item table. It stays null until setItemTable is called.
 */
public class OutputResultSpecTable {
    private ScatterItemTable itemTable;

    public OutputResultSpecTable() {
    }

    public ScatterItemTable getItemTable() {
        return itemTable;
    }

    public void setItemTable(ScatterItemTable itemTable) {
        this.itemTable = itemTable;
    }
}
