/*
 * Immutable DataStore record with id, name, ddate, num and updated, plus read-only createdAt and
 * updatedAt timestamps that its constructor never sets. New instances come from a staged builder:
 * builder() hands back a NameStep, and each step interface exposes only the next setter, so name,
 * ddate, num and updated are given in that order before build() is reachable. The id is optional
 * and becomes a random UUID when absent. copyOfBuilder pre-fills a builder from an existing
 * instance so single fields can be changed, and justId makes an instance carrying only an id. The
 * QueryField constants name fields for predicates and sorts, such as the DDATE filter and UPDATED
 * ordering used in MyAmplifyApp.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import java.util.Objects;
import java.util.UUID;

@ModelConfig(pluralName = "Liveuklotteries")
public final class Liveuklottery implements Model {
    /**
     * Each constant pairs the model name with one field name so callers can build predicates such
     * as DDATE.eq(...) or sort keys such as UPDATED.ascending().
     */
    public static final QueryField ID = QueryField.field("Liveuklottery", "id");
    public static final QueryField NAME = QueryField.field("Liveuklottery", "name");
    public static final QueryField DDATE = QueryField.field("Liveuklottery", "ddate");
    public static final QueryField NUM = QueryField.field("Liveuklottery", "num");
    public static final QueryField UPDATED = QueryField.field("Liveuklottery", "updated");
    /**
     * The step setters reject null for name, ddate, num and updated, but justId bypasses them and
     * leaves those four fields null.
     */
    private final @ModelField(targetType="ID", isRequired = true) String id;
    private final @ModelField(targetType="String", isRequired = true) String name;
    private final @ModelField(targetType="String", isRequired = true) String ddate;
    private final @ModelField(targetType="String", isRequired = true) String num;
    private final @ModelField(targetType="Int", isRequired = true) Integer updated;
    /**
     * Not final and not assigned anywhere in this class, so these stay null on every instance
     * built here; they still take part in equals, hashCode and toString.
     */
    private @ModelField(targetType="AWSDateTime", isReadOnly = true) Temporal.DateTime createdAt;
    private @ModelField(targetType="AWSDateTime", isReadOnly = true) Temporal.DateTime updatedAt;
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getDdate() {
        return ddate;
    }
    
    public String getNum() {
        return num;
    }
    
    public Integer getUpdated() {
        return updated;
    }
    
    public Temporal.DateTime getCreatedAt() {
        return createdAt;
    }
    
    public Temporal.DateTime getUpdatedAt() {
        return updatedAt;
    }
    
    /**
     * Private, so instances come only from Builder.build, CopyOfBuilder or justId.
     */
    private Liveuklottery(String id, String name, String ddate, String num, Integer updated) {
        this.id = id;
        this.name = name;
        this.ddate = ddate;
        this.num = num;
        this.updated = updated;
    }
    
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          Liveuklottery liveuklottery = (Liveuklottery) obj;
          // All seven fields are compared with null-tolerant equality, so two records with the
          // same id but different timestamps or values are not equal.
          return ObjectsCompat.equals(getId(), liveuklottery.getId()) &&
                  ObjectsCompat.equals(getName(), liveuklottery.getName()) &&
                  ObjectsCompat.equals(getDdate(), liveuklottery.getDdate()) &&
                  ObjectsCompat.equals(getNum(), liveuklottery.getNum()) &&
                  ObjectsCompat.equals(getUpdated(), liveuklottery.getUpdated()) &&
                  ObjectsCompat.equals(getCreatedAt(), liveuklottery.getCreatedAt()) &&
                  ObjectsCompat.equals(getUpdatedAt(), liveuklottery.getUpdatedAt());
      }
    }
    
    @Override
    public int hashCode() {
        // Hashes the concatenated string forms of all fields, with nulls appended as "null"; equal
        // objects build the same string, which keeps this consistent with equals.
        return new StringBuilder()
            .append(getId())
            .append(getName())
            .append(getDdate())
            .append(getNum())
            .append(getUpdated())
            .append(getCreatedAt())
            .append(getUpdatedAt())
            .toString()
            .hashCode();
    }
    
    @Override
    public String toString() {
        return new StringBuilder()
            .append("Liveuklottery {")
            .append("id=" + String.valueOf(getId()) + ", ")
            .append("name=" + String.valueOf(getName()) + ", ")
            .append("ddate=" + String.valueOf(getDdate()) + ", ")
            .append("num=" + String.valueOf(getNum()) + ", ")
            .append("updated=" + String.valueOf(getUpdated()) + ", ")
            .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
            .append("updatedAt=" + String.valueOf(getUpdatedAt()))
            .append("}")
            .toString();
    }
    
    /**
     * The Builder is returned typed as NameStep, so the first call must be name().
     */
    public static NameStep builder() {
        return new Builder();
    }
    
    /** 
     * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
     * This should only be set when referring to an already existing object.
     * @param id id
     * @return a model instance holding only the given id
     */
    public static Liveuklottery justId(String id) {
        return new Liveuklottery(
            id,
            null,
            null,
            null,
            null
        );
    }
    /**
     * Passes the current id along, so the built copy keeps it instead of getting a new UUID;
     * timestamps are not carried over. On a justId instance the null name makes the CopyOfBuilder
     * constructor throw NullPointerException.
     */
    public CopyOfBuilder copyOfBuilder() {
        return new CopyOfBuilder(id,
            name,
            ddate,
            num,
            updated);
    }
    public interface NameStep {
        DdateStep name(String name);
    }
    

    public interface DdateStep {
        NumStep ddate(String ddate);
    }
    

    public interface NumStep {
        UpdatedStep num(String num);
    }
    

    public interface UpdatedStep {
        BuildStep updated(Integer updated);
    }
    

    /**
     * id() returns BuildStep again, so it can be set any number of times before build().
     */
    public interface BuildStep {
        Liveuklottery build();
        BuildStep id(String id);
    }
    

    /**
     * Every setter returns this, so the fixed order exists only through the declared return types;
     * code holding a plain Builder reference can call the setters in any order.
     */
    public static class Builder implements NameStep, DdateStep, NumStep, UpdatedStep, BuildStep {
        private String id;
        private String name;
        private String ddate;
        private String num;
        private Integer updated;
        @Override
         public Liveuklottery build() {
            // A fresh UUID is drawn on each call, so two build() calls on the same builder without
            // an id give two different ids.
            String id = this.id != null ? this.id : UUID.randomUUID().toString();
            
            return new Liveuklottery(
                id,
                name,
                ddate,
                num,
                updated);
        }
        
        @Override
         public DdateStep name(String name) {
            // Fails at once with NullPointerException on null instead of producing a record with a
            // missing required field.
            Objects.requireNonNull(name);
            this.name = name;
            return this;
        }
        
        @Override
         public NumStep ddate(String ddate) {
            Objects.requireNonNull(ddate);
            this.ddate = ddate;
            return this;
        }
        
        @Override
         public UpdatedStep num(String num) {
            Objects.requireNonNull(num);
            this.num = num;
            return this;
        }
        
        @Override
         public BuildStep updated(Integer updated) {
            Objects.requireNonNull(updated);
            this.updated = updated;
            return this;
        }
        
        /** 
         * WARNING: Do not set ID when creating a new object. Leave this blank and one will be auto generated for you.
         * This should only be set when referring to an already existing object.
         * @param id id
         * @return Current Builder instance, for fluent method chaining
         */
        @Override
        public BuildStep id(String id) {
            // Null is accepted here and means build() will generate an id.
            this.id = id;
            return this;
        }
    }
    

    /**
     * The constructor sets id first and then runs the four required setters. The overrides narrow
     * the return type to CopyOfBuilder, so after copying, any field can be changed in any order.
     * Each cast holds because every super setter returns this.
     */
    public final class CopyOfBuilder extends Builder {
        private CopyOfBuilder(String id, String name, String ddate, String num, Integer updated) {
            super.id(id);
            super.name(name)
                .ddate(ddate)
                .num(num)
                .updated(updated);
        }
        
        @Override
         public CopyOfBuilder name(String name) {
            return (CopyOfBuilder) super.name(name);
        }
        
        @Override
         public CopyOfBuilder ddate(String ddate) {
            return (CopyOfBuilder) super.ddate(ddate);
        }
        
        @Override
         public CopyOfBuilder num(String num) {
            return (CopyOfBuilder) super.num(num);
        }
        
        @Override
         public CopyOfBuilder updated(Integer updated) {
            return (CopyOfBuilder) super.updated(updated);
        }
    }
    
}
