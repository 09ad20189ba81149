// Stand-in for the Qimei SDK's MSA (unified OAID service) provider (com.tencent.qimei.oaid2, not in
// the tree): binds the MSA service through an OaidConnector; once connected, OaidFetchTask reads the
// ids and reports them through the callback. The service's package and action are settings
// (qimei.msa.package, qimei.msa.action).
package com.tencent.qimei.oaid2;

import android.content.Context;
import android.content.Intent;
import com.tencent.qimei.provider.IdProvider;
import com.tencent.qimei.provider.OaidCallback;

public class MsaIdProvider implements OaidProvider, IdProvider {
    public OaidCallback callback;
    public OaidConnector connector;
    private Context context;

    @Override
    public void init(Context context, OaidCallback callback) {
        this.context = context;
        this.callback = callback;
        this.connector = new OaidConnector(context, this);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void getOaid() {
        Intent intent = new Intent(System.getProperty("qimei.msa.action", "com.bun.msa.action.bindto.service"));
        intent.setPackage(System.getProperty("qimei.msa.package", "com.mdid.msa"));
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        if (!context.bindService(intent, connector.connection, Context.BIND_AUTO_CREATE) && callback != null) {
            callback.callbackOaid(false, "", "", false);
        }
    }

    /** True once the service is connected and says it supports OAID. */
    public boolean isAvailable() {
        OaidInterface service = connector == null ? null : connector.service;
        try {
            return service != null && service.isSupported();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void release() {
        if (connector != null) {
            try {
                context.unbindService(connector.connection);
            } catch (RuntimeException ignored) {
                // not bound
            }
        }
    }
}
