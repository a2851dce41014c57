/*
 * A row object for the COLLECT table with a nullable id, name and type. CollectDao binds and reads
 * these fields. A null id leaves the key for the database to assign on insert.
 */
package de.greenrobot.daoexample;

// Written in the form greenDAO 1.3 generates for an entity.
/**
 * Entity mapped to table COLLECT.
 */
public class Collect {

    private Long id;
    private String name;
    private Integer type;

    public Collect() {
    }

    public Collect(Long id) {
        this.id = id;
    }

    /**
     * The argument order id, name, type matches the column order that readEntity passes in.
     */
    public Collect(Long id, String name, Integer type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
