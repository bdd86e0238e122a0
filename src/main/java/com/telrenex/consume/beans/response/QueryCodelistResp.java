/*
 * Holds a code-list dictionary reply, in which each CodeListInfo groups id/value pairs under a
 * type, with a display name and version.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryCodelistResp extends BaseResp {


    public CodeInfo data;

    public class CodeInfo implements Serializable {
        public String result;
        public String msg;
        public List<CodeListInfo> dictList;

        /**
         * Mapped to the LiteOrm table CodeListInfo, with type as the primary key under
         * AssignType.BY_MYSELF, so the caller must set type before saving instead of the database
         * generating it.
         */
        @Table("CodeListInfo")
        public class CodeListInfo implements Serializable {
            public ArrayList<CodeListItem> codeList;
            public String typeName;
            @PrimaryKey(AssignType.BY_MYSELF)
            public String type;
            public String version;

            public class CodeListItem implements Serializable {
                public String id;
                public String value;
            }
        }
    }
}
