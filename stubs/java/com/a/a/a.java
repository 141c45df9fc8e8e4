package com.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Stand-in for DialogPlus: a framework Dialog holding a header and a ListView. */
public class a {
    private final Dialog dialog;

    private a(final Builder builder) {
        dialog = new Dialog(builder.context);
        ListView list = new ListView(builder.context);
        if (builder.header != 0) {
            list.addHeaderView(LayoutInflater.from(builder.context).inflate(builder.header, list, false));
        }
        list.setAdapter(builder.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.itemClick != null) {
                    builder.itemClick.a(a.this, parent.getItemAtPosition(position), view, position);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (builder.dismiss != null) {
                    builder.dismiss.a(a.this);
                }
            }
        });
        dialog.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                builder.expanded ? ViewGroup.LayoutParams.MATCH_PARENT : builder.height));
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    /** Show. */
    public void a() {
        dialog.show();
    }

    /** Dismiss. */
    public void c() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private ListAdapter adapter;
        private boolean expanded;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int header;
        private w itemClick;
        private s dismiss;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /** Expanded, or else the list's height in pixels. */
        public Builder a(boolean expanded, int height) {
            this.expanded = expanded;
            this.height = height;
            return this;
        }

        /** Header layout. */
        public Builder a(int header) {
            this.header = header;
            return this;
        }

        public Builder a(w itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public Builder a(s dismiss) {
            this.dismiss = dismiss;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }
}
