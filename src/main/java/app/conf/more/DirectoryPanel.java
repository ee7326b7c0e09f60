/*
 * Panel item built on ContextBaseItem that keeps the given DirectoryDataSource in a public field.
 */
package app.conf.more;

import app.meeting.contacts.DirectoryDataSource;

import android.content.Context;

public class DirectoryPanel extends ContextBaseItem {

    public DirectoryDataSource dataSource;

    public DirectoryPanel(Context context, DirectoryDataSource dataSource) {
        super(context);
        this.dataSource = dataSource;
    }
}
