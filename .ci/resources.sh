#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs' classes, then has Debian's aapt make R and the
# resource apk that Robolectric reads through test_config.properties.
set -e
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out=classes; [[ $aar == */monitor-* ]] && out=test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
# Debian's aapt (Android 10) takes neither <id name=...> nor format= on redefined android: attributes.
find aar -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
# aapt refuses file names that are not ASCII, such as the json asset's, so jar adds the assets.
jar -u0Mf resources.ap_ -C ../src/main assets
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=kabu.iasdqo.dongman
END
