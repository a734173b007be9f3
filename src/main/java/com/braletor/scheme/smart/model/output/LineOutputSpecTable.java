/*
 * Output holder that prints a section item table, one item per line.
 */
package com.braletor.scheme.smart.model.output;

import com.braletor.scheme.smart.model.input.LineSectionItem;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;

import java.util.stream.Collectors;

/**
 * Holds only the merged item table. It stays null until setItemTable is called.
 */
public class LineOutputSpecTable {
    private LineSectionItemTable itemTable;

    public LineOutputSpecTable() {
    }

    public LineSectionItemTable getItemTable() {
        return itemTable;
    }

    public void setItemTable(LineSectionItemTable itemTable) {
        this.itemTable = itemTable;
    }

    @Override
    public String toString() {
        // Joins each item's simpleShow text with newlines and adds no trailing newline. It throws
        // NullPointerException if setItemTable was never called.
        return itemTable.getItems().stream()
                .map(LineSectionItem::simpleShow)
                .collect(Collectors.joining("\n"));
    }
}
