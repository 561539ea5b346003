/*
 * Declares a single operation that inserts one AppErrorSignDetail record, returning an int.
 */
package com.zennerix.monitor.dal.anticheat;

import com.zennerix.monitor.model.dao.AppErrorSignDetail;

public interface AppErrorSignDetailMapper {
    int insertErrorSign(AppErrorSignDetail appErrorSignDetail);
}
