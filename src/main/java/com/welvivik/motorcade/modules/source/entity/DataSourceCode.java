/*
 * Integer constants for SourceListItem.dataSourcesCode; the private constructor stops anyone
 * creating instances.
 */
package com.welvivik.motorcade.modules.source.entity;

public class DataSourceCode {
    public final static int DATA_SOURCES_CODE_LU_JING = 1;//路经
    public final static int DATA_SOURCES_CODE_HUO_CHE_BANG = 2;//货车帮
    public final static int NONE = 99;
    private DataSourceCode() {
    }
}
