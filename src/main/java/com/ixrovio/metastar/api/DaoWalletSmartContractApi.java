/*
 * Paged list query for a dao's treaty records: dao_id picks the dao, page and limit pick the
 * slice, and status is an int passed as is. getApi returns the treaty list path. The setters
 * chain, and fields never set stay 0.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class DaoWalletSmartContractApi implements IRequestApi {
    private long dao_id;
    private int limit;
    private int page;
    private int status;

    public DaoWalletSmartContractApi setDaoId(long dao_id) {
        this.dao_id = dao_id;
        return this;
    }

    public DaoWalletSmartContractApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DaoWalletSmartContractApi setPage(int page) {
        this.page = page;
        return this;
    }

    public DaoWalletSmartContractApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "v4.daoTreaty/list";
    }
}
