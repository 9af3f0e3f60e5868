/*
 * Mutable record of one script statement as read from XML: its SQL text plus the attributes that
 * decide whether it runs and what a dependency check expects. Equality and hash code use only the
 * id, the same value the parser keys the map with. Two statements with the same id are therefore
 * equal even if their SQL differs.
 */
package com.cyvotia.app509797.p;

public final class Statement {
    private String sql;

    private String id;
    private String mode;
    private String runAt;
    /**
     * Id of the statement whose check must pass before this one runs.
     */
    private String dependsOn;
    private String type;
    private String condition;
    /**
     * Expected value as text, parsed as a long or a boolean according to type during a dependency
     * check.
     */
    private String result;
    /**
     * Column name tested by the column_exists condition.
     */
    private String columnName;
    /**
     * True marks a statement that executeAll never runs directly. It is only evaluated when
     * another statement names it in dependsOn.
     */
    private boolean dependent = false;

    public final String getDependsOn() {
        return dependsOn;
    }

    public final void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    public final String getCondition() {
        return condition;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }


    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMode() {
        return mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final String getSql() {
        return sql;
    }

    public final void setSql(String sql) {
        this.sql = sql;
    }

    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Statement other = (Statement) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }


    public final boolean isDependent() {
        return dependent;
    }

    public final void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    public final void setRunAt(String runAt) {
        this.runAt = runAt;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final void setColumnName(String columnName) {
        this.columnName = columnName;
    }

}
