// Replaces LiteOrm (com.litesuits.orm), not served here: AssignType, how a primary key gets its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The app sets the key itself. */
    BY_MYSELF,
    /** SQLite assigns the key on insert and the ORM writes it back to the object. */
    AUTO_INCREMENT
}
