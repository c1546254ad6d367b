package com.raltanor.headportrait.changebody.entities.jbeans;

import com.raltanor.datas.entities.remote.HeadRole;

import java.util.List;

/**
 * One resource of a resource group, as the group request returns it, with the roles of its heads.
 */
public class Lst {
    public ResJson ResJson;
    public List<HeadRole> HeadRole;
}
