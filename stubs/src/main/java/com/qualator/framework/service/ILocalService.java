// Stand-in for the host framework's marker interface of services kept in its registry.
package com.qualator.framework.service;

import java.io.Serializable;

public interface ILocalService extends Serializable {
}
