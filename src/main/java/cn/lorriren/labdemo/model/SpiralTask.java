package cn.lorriren.labdemo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

/**
 * A lab task handed to the evaluation pages in the "task" extra. type 0 judges the photos of one
 * tag, type 2 samples the library by ratio; the tag lists narrow the tags shown (empty: no limit);
 * questions make the questionnaire.
 */
public class SpiralTask implements Parcelable {
  public int id;
  public int type;
  public int version;
  public int round;
  public int step;
  public float ratio;
  public int assetCount;
  public List<Integer> includedTagIds = new ArrayList<>();
  public List<Integer> excludedTagIds = new ArrayList<>();
  public List<Integer> wantedTagIds = new ArrayList<>();
  public List<Integer> unwantedTagIds = new ArrayList<>();
  public List<Question> questions = new ArrayList<>();

  /** type 0 single choice, 1 multiple choice, else free text. */
  public static class Question {
    public int id;
    public int type;
    public String title;
    public List<String> options = new ArrayList<>();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(JsonUtils.toJson(this));
  }

  public static final Creator<SpiralTask> CREATOR = new Creator<SpiralTask>() {
    @Override
    public SpiralTask createFromParcel(Parcel source) {
      return JsonUtils.fromJson(source.readString(), SpiralTask.class);
    }

    @Override
    public SpiralTask[] newArray(int size) {
      return new SpiralTask[size];
    }
  };
}
