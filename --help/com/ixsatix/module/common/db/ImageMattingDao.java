package com.ixsatix.module.common.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ImageMattingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void inset(ImageMatting... imageMattings);

    @Delete
    void delete(List<ImageMatting> mattings);

    @Update
    void update(ImageMatting... imageMattings);

    @Query("SELECT * FROM ImageMatting order by create_time DESC")
    List<ImageMatting> getAllImageMattings();
}
